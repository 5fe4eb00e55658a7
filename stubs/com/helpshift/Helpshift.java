// Stand-in for the Helpshift SDK (com.helpshift:android-helpshift-aar), which no registry here
// serves. Only the members the game calls; install is accepted (it never throws), showConversation
// opens no support window: it logs (tag "Helpshift") the conversation it was asked for, its options
// with the tags and the user's metadata, and pushes passed to handlePush are dropped.
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public final class Helpshift {
    private Helpshift() {
    }

    public static void install(Application application, String platformId, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException, HelpshiftInstallException {
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        StringBuilder sb = new StringBuilder("showConversation");
        for (Map.Entry<String, Object> e : config.entrySet()) {
            Object value = e.getValue();
            sb.append(' ').append(e.getKey()).append('=')
                    .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
        }
        Log.i("Helpshift", sb.toString());
    }

    public static void handlePush(Map<String, String> data) {
    }
}
