package com.bitmovin.player.advertising;

import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.model.advertising.AdConfiguration;

/**
 * Brings the content up to where it would be after an ad break that replaced part of it.
 */
final class AdPlaybackSynchronizer {
    private AdPlaybackSynchronizer() {
    }

    /**
     * When the item's break replaced content, the content moves on by that many seconds (at most
     * to its end); otherwise it stays where it paused.
     */
    static void synchronize(ScheduledAdItem adItem, TimeService timeService, RemotePlayer player) {
        AdConfiguration configuration = adItem.getAdBreak() != null ? adItem.getAdBreak() : adItem.getAdConfiguration();
        Double replaced = configuration == null ? null : configuration.getReplaceContentDuration();
        if (replaced == null || replaced <= 0) {
            return;
        }
        double target = timeService.getCurrentTime() + replaced;
        double duration = timeService.getDuration();
        player.seek(duration > 0 ? Math.min(target, duration) : target);
    }
}
