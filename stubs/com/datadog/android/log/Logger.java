// Stand-in for the Datadog SDK (com.datadog.android:dd-sdk-android-core and -logs), which no
// registry here serves. Only the members the game calls; a logger whose messages and attributes are
// accepted and dropped (the game writes the same messages to logcat itself before forwarding them).
package com.datadog.android.log;

import org.json.JSONObject;

public final class Logger {
    Logger() {
    }

    public void addAttribute(String key, JSONObject value) {
    }

    public void e(String message) {
    }

    public void w(String message) {
    }

    public static final class Builder {
        public Builder() {
        }

        public Builder setNetworkInfoEnabled(boolean enabled) {
            return this;
        }

        public Builder setLogcatLogsEnabled(boolean enabled) {
            return this;
        }

        public Builder setName(String name) {
            return this;
        }

        public Builder setService(String service) {
            return this;
        }

        public Logger build() {
            return new Logger();
        }
    }
}
