// Stand-in for the Datadog SDK (com.datadog.android:dd-sdk-android-core and -logs), which no
// registry here serves. Only the members the game calls; initialize and setUserInfo are accepted
// and dropped (nothing is ever uploaded).
package com.datadog.android;

import android.content.Context;

import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.privacy.TrackingConsent;

import java.util.Map;

public final class Datadog {
    private Datadog() {
    }

    public static void initialize(Context context, Configuration configuration, TrackingConsent trackingConsent) {
    }

    public static void setUserInfo(String id, String name, String email, Map<String, Object> extraInfo) {
    }
}
