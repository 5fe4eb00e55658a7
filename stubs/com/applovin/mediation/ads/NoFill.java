// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which no registry here serves.
// Only the members the game calls; not an SDK class: the one answer every MAX load gets here. It
// posts onAdLoadFailed(adUnitId, no-fill error) to the main Looper, as the real SDK answers loads
// asynchronously on the main thread.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

final class NoFill implements MaxError {
    /** The code a load with no ad to fill it answers with (204, "no content"). */
    static final int NO_FILL = 204;

    private NoFill() {
    }

    @Override
    public int getCode() {
        return NO_FILL;
    }

    @Override
    public String getMessage() {
        return "No Fill: AppLovin MAX is a stand-in here";
    }

    static void post(final MaxAdListener listener, final String adUnitId) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(adUnitId, new NoFill());
            }
        });
    }
}
