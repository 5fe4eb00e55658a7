// Stand-in for the Adjust SDK (com.adjust:adjust-android), which no registry here serves. Only the
// members the game calls; nothing is sent anywhere: events, deep links, push tokens and consent are
// accepted and dropped, the session calls (onResume/onPause) do nothing, and no adid is ever
// assigned (there is no Adjust backend), so getAdid's listener is never called.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private Adjust() {
    }

    public static void initSdk(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void getAdid(OnAdidReadListener listener) {
    }

    public static void processDeeplink(AdjustDeeplink deeplink, Context context) {
    }

    public static void setPushToken(String token, Context context) {
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void addGlobalCallbackParameter(String key, String value) {
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing thirdPartySharing) {
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
    }
}
