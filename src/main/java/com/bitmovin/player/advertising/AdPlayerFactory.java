package com.bitmovin.player.advertising;

import com.bitmovin.player.VideoAdPlayer;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;

/**
 * Makes the ad player for each kind of ad source; both play on the one video ad player.
 */
final class AdPlayerFactory {
    private AdPlayerFactory() {
    }

    static AdPlayer createProgressiveAdPlayer(VideoAdPlayer videoAdPlayer, EventEmitter eventEmitter, TimeService timeService,
                                              RemotePlayer remotePlayer, ProgressiveAdHelper helper) {
        AdEventRelay relay = new AdEventRelay(videoAdPlayer, eventEmitter, timeService);
        return new ProgressiveAdPlayer(videoAdPlayer, remotePlayer, relay, helper);
    }

    /**
     * IMA ads play through the queue manager; its break tracker follows the item that starts and
     * the video ad player's reports.
     */
    static AdPlayer createImaAdPlayer(VideoAdPlayer videoAdPlayer, EventEmitter eventEmitter, TimeService timeService,
                                      RemotePlayer remotePlayer) {
        AdEventSender sender = new AdEventSender(eventEmitter, timeService);
        AdQueueManager queueManager = new AdQueueManager(eventEmitter, timeService, remotePlayer, sender);
        AdBreakTracker tracker = new AdBreakTracker(queueManager, videoAdPlayer, sender);
        queueManager.setCallback(tracker);
        videoAdPlayer.addAdPlayerListener(tracker);
        return queueManager;
    }
}
