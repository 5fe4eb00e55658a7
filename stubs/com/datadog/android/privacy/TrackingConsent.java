// Stand-in for the Datadog SDK (com.datadog.android:dd-sdk-android-core and -logs), which no
// registry here serves. Only the members the game calls; the consent value the game passes
// (GRANTED).
package com.datadog.android.privacy;

public enum TrackingConsent {
    GRANTED
}
