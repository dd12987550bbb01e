package com.bitmovin.player.advertising;

import com.bitmovin.player.model.advertising.AdQuartile;

/**
 * Takes the ad player's reports and sends them on as the player's events; it is also told when an
 * ad starts. Callbacks it leaves alone do nothing, as in AdEventListener.
 */
public interface AdPlaybackEventSender extends AdEventListener {
    default void onAdStarted() {
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onAdStarted(AdPlaybackEventSender sender) {
        }

        public static void onAdSkipped(AdPlaybackEventSender sender) {
        }

        public static void onAdFinished(AdPlaybackEventSender sender) {
        }

        public static void onAdError(AdPlaybackEventSender sender) {
        }

        public static void onAdBreakEnded(AdPlaybackEventSender sender) {
        }

        public static void onAdQuartile(AdPlaybackEventSender sender, AdQuartile quartile) {
        }
    }
}
