package com.bitmovin.player.advertising;

import com.bitmovin.player.VideoAdPlayer;
import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.lifecycle.StartableKt;
import com.bitmovin.player.model.advertising.AdQuartile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Plays progressive ads (a media file per source) one after another on the video ad player: the
 * content pauses, each ad's break starts, plays to its end (or is skipped) and finishes, and the
 * content goes on when the queue is empty.
 */
final class ProgressiveAdPlayer implements AdPlayer, AdEventListener {
    /** Error code of an ad media file that could not be played. */
    static final int AD_PLAYBACK_ERROR = 1201;

    private final VideoAdPlayer videoAdPlayer;
    private final RemotePlayer contentPlayer;
    private final AdEventRelay relay;
    private final ProgressiveAdHelper helper;
    private final Queue<ScheduledAdItem> queue = new ConcurrentLinkedQueue<>();
    private ScheduledAdItem current;

    ProgressiveAdPlayer(VideoAdPlayer videoAdPlayer, RemotePlayer contentPlayer, AdEventRelay relay, ProgressiveAdHelper helper) {
        this.videoAdPlayer = videoAdPlayer;
        this.contentPlayer = contentPlayer;
        this.relay = relay;
        this.helper = helper;
        videoAdPlayer.addAdPlayerListener(this);
    }

    @Override
    public boolean isAd() {
        return current != null || !queue.isEmpty();
    }

    @Override
    public void pause() {
        if (current != null) {
            videoAdPlayer.pause();
        }
    }

    @Override
    public void play() {
        if (current != null) {
            videoAdPlayer.play();
        }
    }

    @Override
    public void skip() {
        if (current != null) {
            finishCurrent();
        }
    }

    @Override
    public void release() {
        videoAdPlayer.removeAdPlayerListener(this);
        queue.clear();
        current = null;
    }

    @Override
    public void enqueueAdItem(ScheduledAdItem adItem) {
        if (adItem.getLoadState() == AdLoadState.ERROR) {
            return;
        }
        queue.add(adItem);
        playNext();
    }

    @Override
    public void onTimeChanged(double time, double maxTime) {
        AdQuartile quartile = current == null ? null : helper.passedQuartile(time, maxTime);
        if (quartile != null) {
            relay.onAdQuartile(quartile);
        }
    }

    @Override
    public void onAdFinished() {
        if (current != null) {
            finishCurrent();
        }
    }

    @Override
    public void onAdSkipped() {
        if (current != null) {
            finishCurrent();
        }
    }

    /** A media file that fails counts as the item's load error, so its next source can be tried. */
    @Override
    public void onAdError() {
        ScheduledAdItem failed = current;
        if (failed == null) {
            return;
        }
        finishCurrent();
        failed.onError(new ErrorEvent(AD_PLAYBACK_ERROR, "Ad media could not be played"));
    }

    private void playNext() {
        if (current != null) {
            return;
        }
        ScheduledAdItem next = queue.poll();
        RemotePlayer content = StartableKt.takeIfRunning(contentPlayer);
        if (next == null) {
            if (content != null) {
                content.play();
            }
            return;
        }
        current = next;
        if (content != null) {
            content.pause();
        }
        helper.reset();
        videoAdPlayer.load(next.getAdItem().getSources()[next.getWaterfallingIndex()].getTag());
        relay.startAdBreak(next);
        videoAdPlayer.play();
    }

    private void finishCurrent() {
        ScheduledAdItem finished = current;
        current = null;
        videoAdPlayer.unload();
        relay.finishAdBreak(finished);
        playNext();
    }
}
