package com.bitmovin.player.offline;

/**
 * Public entry of the offline part. Its companion holds the offline settings shared by every
 * download.
 */
public class OfflineContentManager {
    public static final Companion Companion = new Companion();
    private static OfflineConfiguration offlineConfiguration = new OfflineConfiguration(2);

    public static final class Companion {
        private Companion() {
        }

        public OfflineConfiguration getOfflineConfiguration() {
            return offlineConfiguration;
        }

        public void setOfflineConfiguration(OfflineConfiguration configuration) {
            offlineConfiguration = configuration;
        }
    }
}
