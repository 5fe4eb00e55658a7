// Stand-in for SafeDK (AppLovin's ad-review SDK, whose calls its build plugin injects into the
// app), which no registry here serves. Only the member the game calls: a debug log hook that does
// nothing.
package com.safedk.android.utils;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
    }
}
