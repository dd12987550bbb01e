// Stand-in for Google Cast's CastOptions (Google Play services cast framework, not served): receiver id, media and launch options.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * Only the receiver id can be read back, whereas the real CastOptions also has getters for the
 * media and launch options.
 */
public class CastOptions {
    private final String receiverApplicationId;
    private final CastMediaOptions castMediaOptions;
    private final LaunchOptions launchOptions;

    CastOptions(String receiverApplicationId, CastMediaOptions castMediaOptions, LaunchOptions launchOptions) {
        this.receiverApplicationId = receiverApplicationId;
        this.castMediaOptions = castMediaOptions;
        this.launchOptions = launchOptions;
    }

    public String getReceiverApplicationId() {
        return receiverApplicationId;
    }

    public static final class Builder {
        private String receiverApplicationId;
        private CastMediaOptions castMediaOptions;
        private LaunchOptions launchOptions;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            this.castMediaOptions = castMediaOptions;
            return this;
        }

        public Builder setLaunchOptions(LaunchOptions launchOptions) {
            this.launchOptions = launchOptions;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(receiverApplicationId, castMediaOptions, launchOptions);
        }
    }
}
