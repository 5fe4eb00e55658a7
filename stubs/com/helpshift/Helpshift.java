// Stand-in for the Helpshift SDK (com.helpshift:android-helpshift-aar), which no registry here
// serves. Only the members the game calls; install is accepted (it never throws), showConversation
// opens nothing, and pushes passed to handlePush are dropped.
package com.helpshift;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public final class Helpshift {
    private Helpshift() {
    }

    public static void install(Application application, String platformId, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException, HelpshiftInstallException {
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
    }

    public static void handlePush(Map<String, String> data) {
    }
}
