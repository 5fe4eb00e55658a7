// Stand-in for the Datadog SDK (com.datadog.android:dd-sdk-android-core and -logs), which no
// registry here serves. Only the members the game calls; the (empty) logs configuration the game
// builds.
package com.datadog.android.log;

public final class LogsConfiguration {
    LogsConfiguration() {
    }

    public static final class Builder {
        public Builder() {
        }

        public LogsConfiguration build() {
            return new LogsConfiguration();
        }
    }
}
