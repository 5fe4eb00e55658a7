/*
 * Runs when a Remote Config fetch-and-activate task completes. It builds a key=value dump of every
 * value from getAll(), marks the activity's fetch status as 2 and passes the config to the
 * activity to apply. The dump is logged only when the task failed, together with the exception
 * message.
 */
package com.renririo.tripeaks.solitaire;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

// OnCompleteListener triggered after a FirebaseRemoteConfig.fetchAndActivate() call.
public final class RemoteConfigFetchListener implements OnCompleteListener {

    /**
     * Receives the fetch status and the config values when the task completes.
     */
    public final GS60_Android_Main activity;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigFetchListener(GS60_Android_Main activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(Task task) {
        // Collect all remote config values for debug logging
        Map<String, FirebaseRemoteConfigValue> allConfig = this.remoteConfig.getAll();
        StringBuffer debugLog = new StringBuffer("{");
        for (String key : allConfig.keySet()) {
            FirebaseRemoteConfigValue value = allConfig.get(key);
            // Each entry is written as key=value followed by ", ", so the dump ends with ", }"
            // whenever the map is not empty.
            debugLog.append(android.support.v4.media.q_2.w(key, "=")
                    .append(value.asString()).append(", ").toString());
        }
        debugLog.append("}");

        // Apply the fetched values to the activity
        this.activity.mConfigFetchStatus = 2;
        this.activity.firebaseRemoteConfigUpdateValues(this.remoteConfig);

        if (!task.isSuccessful()) {
            // getException() can return null, which is why the message falls back to "No
            // Exception".
            Throwable error = task.getException();
            GS60_Android_Application.Logw("GS60", new StringBuilder()
                    .append("Remote config invalid fetch and activate params: [RC] ")
                    .append(debugLog)
                    .append(" exception: ")
                    .append(error != null ? error.getMessage() : "No Exception")
                    .toString());
        } else {
            // Discard the boolean result - activation success status is not used
            ((Boolean) task.getResult()).booleanValue();
        }
    }
}
