// Stand-in for the Datadog SDK (com.datadog.android:dd-sdk-android-core and -logs), which no
// registry here serves. Only the members the game calls; enabling the logs feature is accepted and
// dropped.
package com.datadog.android.log;

public final class Logs {
    private Logs() {
    }

    public static void enable(LogsConfiguration logsConfiguration) {
    }
}
