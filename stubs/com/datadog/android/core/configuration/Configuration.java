// Stand-in for the Datadog SDK (com.datadog.android:dd-sdk-android-core and -logs), which no
// registry here serves. Only the members the game calls; the configuration the game builds (client
// token, environment, variant, crash reports flag), held and read by nothing.
package com.datadog.android.core.configuration;

public final class Configuration {
    final String clientToken;
    final String env;
    final String variant;
    final boolean crashReportsEnabled;

    Configuration(String clientToken, String env, String variant, boolean crashReportsEnabled) {
        this.clientToken = clientToken;
        this.env = env;
        this.variant = variant;
        this.crashReportsEnabled = crashReportsEnabled;
    }

    public static final class Builder {
        private final String clientToken;
        private final String env;
        private final String variant;
        private boolean crashReportsEnabled = true;

        public Builder(String clientToken, String env, String variant) {
            this.clientToken = clientToken;
            this.env = env;
            this.variant = variant;
        }

        public Builder setCrashReportsEnabled(boolean crashReportsEnabled) {
            this.crashReportsEnabled = crashReportsEnabled;
            return this;
        }

        public Configuration build() {
            return new Configuration(clientToken, env, variant, crashReportsEnabled);
        }
    }
}
