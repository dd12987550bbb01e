package com.bitmovin.player.advertising;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.model.advertising.AdQuartile;

/**
 * What the ad player reports while it plays an ad. Every callback does nothing unless overridden;
 * DefaultImpls holds the same do-nothing bodies for implementations that forward to them.
 */
public interface AdEventListener {
    default void onTimeChanged(double time, double maxTime) {
    }

    default void onPlay(double time) {
    }

    default void onPlaying(double time) {
    }

    default void onPause(double time) {
    }

    default void onAdSkipped() {
    }

    default void onAdFinished() {
    }

    default void onAdError() {
    }

    default void onAdBreakStarted() {
    }

    default void onAdBreakEnded() {
    }

    default void onAdQuartile(AdQuartile quartile) {
    }

    default void onSourceChanged(SourceItem sourceItem) {
    }

    /** The ad's position in seconds, while it plays. */
    default void onAdProgress(double progress) {
    }

    /** The ad's position in seconds, each time it moves. */
    default void onAdTick(double time) {
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onTimeChanged(AdEventListener listener, double time, double maxTime) {
        }

        public static void onPlay(AdEventListener listener, double time) {
        }

        public static void onPlaying(AdEventListener listener, double time) {
        }

        public static void onPause(AdEventListener listener, double time) {
        }

        public static void onAdSkipped(AdEventListener listener) {
        }

        public static void onAdFinished(AdEventListener listener) {
        }

        public static void onAdError(AdEventListener listener) {
        }

        public static void onAdBreakStarted(AdEventListener listener) {
        }

        public static void onAdBreakEnded(AdEventListener listener) {
        }

        public static void onAdQuartile(AdEventListener listener, AdQuartile quartile) {
        }

        public static void onSourceChanged(AdEventListener listener, SourceItem sourceItem) {
        }
    }
}
