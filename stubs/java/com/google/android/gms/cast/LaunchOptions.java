// Stand-in for Google Cast's LaunchOptions (Google Play services cast, not served): whether a running receiver is relaunched.
package com.google.android.gms.cast;

public class LaunchOptions {
    private final boolean relaunchIfRunning;

    LaunchOptions(boolean relaunchIfRunning) {
        this.relaunchIfRunning = relaunchIfRunning;
    }

    public static final class Builder {
        private boolean relaunchIfRunning;

        /** Relaunch the receiver application if it is already running. */
        public Builder b(boolean relaunchIfRunning) {
            this.relaunchIfRunning = relaunchIfRunning;
            return this;
        }

        public LaunchOptions build() {
            return new LaunchOptions(relaunchIfRunning);
        }
    }
}
