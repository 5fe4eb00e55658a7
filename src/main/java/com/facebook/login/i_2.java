/*
 * Routes callbacks from the Adjust and Firebase SDKs into the game. The class has no fields, so
 * calls may arrive in any order and on any thread without affecting one another. Each Adjust
 * callback writes one info line under the tag GS60 with the SDK object appended. The task callback
 * forwards a finished token request's result to the application singleton.
 */
package com.facebook.login;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.renririo.tripeaks.solitaire.GS60_Android_Application;

/**
 * The game's (com.renririo.tripeaks.solitaire) SDK callbacks, kept under the name and package its
 * files use: the five Adjust tracking listeners only log, and the Firebase token callback hands a
 * new push token to Adjust.
 */
public final class i_2 implements OnAttributionChangedListener, OnEventTrackingSucceededListener,
        OnEventTrackingFailedListener, OnSessionTrackingSucceededListener, OnSessionTrackingFailedListener,
        OnCompleteListener<String> {

    /**
     * With no arguments and no state, one instance can be registered for all six listener roles at
     * once.
     */
    public i_2() {
    }

    @Override
    public final void onAttributionChanged(AdjustAttribution attribution) {
        // String concatenation calls toString on the attribution, and a null argument prints as
        // "null" instead of throwing.
        GS60_Android_Application.Logi("GS60", "Adjust: attribution changed: " + attribution);
    }

    @Override
    public final void onEventTrackingSucceeded(AdjustEventSuccess success) {
        GS60_Android_Application.Logi("GS60", "Adjust: event tracking succeeded: " + success);
    }

    @Override
    public final void onEventTrackingFailed(AdjustEventFailure failure) {
        GS60_Android_Application.Logi("GS60", "Adjust: event tracking failed: " + failure);
    }

    @Override
    public final void onSessionTrackingSucceeded(AdjustSessionSuccess success) {
        GS60_Android_Application.Logi("GS60", "Adjust: session tracking succeeded: " + success);
    }

    @Override
    public final void onSessionTrackingFailed(AdjustSessionFailure failure) {
        GS60_Android_Application.Logi("GS60", "Adjust: session tracking failed: " + failure);
    }

    /**
     * Only a successful request gives a token.
     */
    @Override
    public final void onComplete(Task<String> task) {
        // Failed or cancelled tasks are dropped without a log line, since getResult on a failed
        // task would throw.
        if (task.isSuccessful()) {
            // Dereferences GS60_Android_Application.instance, so the application must already
            // exist when the task completes.
            GS60_Android_Application.instance.AdjustSetPushToken(task.getResult());
        }
    }
}
