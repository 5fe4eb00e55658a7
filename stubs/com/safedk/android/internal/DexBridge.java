// Stand-in for SafeDK (AppLovin's ad-review SDK, whose calls its build plugin injects into the
// app), which no registry here serves. Only the member the game calls: the hook that runs before
// the Application's onCreate body, which does nothing.
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Application application) {
    }
}
