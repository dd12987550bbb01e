/*
 * Tracks the video quality the engine plays through an analytics listener, added on start and
 * removed on stop. Each video input format with a new id becomes a VideoQuality that is stored for
 * getPlaybackVideoQuality, logged, and emitted together with the previous quality.
 */
package com.bitmovin.player.service.quality.selection;

import com.bitmovin.player.api.event.data.VideoQualityChangedEvent;
import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.util.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * Emits VideoQualityChangedEvent when the video decoder's input format changes to another quality.
 */
public class DefaultTrackQualityController extends AbstractStartable implements TrackQualityController {
    private final PlayerAdapter playerAdapter;
    private final EventEmitter eventEmitter;
    private final Logger logger;
    /**
     * Null until the first video format arrives. It is volatile so readers on other threads see
     * the listener's write.
     */
    private volatile VideoQuality quality;
    private final AnalyticsListener formatListener = new AnalyticsListener() {
        @Override
        public void onDecoderInputFormatChanged(EventTime eventTime, int trackType, Format format) {
            // Audio and text formats, and null formats, are ignored.
            if (trackType == C.TRACK_TYPE_VIDEO && format != null) {
                onVideoFormat(format);
            }
        }
    };

    public DefaultTrackQualityController(PlayerAdapter playerAdapter, EventEmitter eventEmitter, Logger logger) {
        this.playerAdapter = playerAdapter;
        this.eventEmitter = eventEmitter;
        this.logger = logger;
    }

    @Override
    public VideoQuality getPlaybackVideoQuality() {
        return quality;
    }

    @Override
    public void start() {
        super.start();
        playerAdapter.addAnalyticsListener(formatListener);
    }

    @Override
    public void stop() {
        playerAdapter.removeAnalyticsListener(formatListener);
        super.stop();
    }

    private void onVideoFormat(Format format) {
        VideoQuality old = quality;
        // A format with the same id as the current quality means no change and no event. A null
        // current id never matches, so every format then counts as new.
        if (old != null && old.getId() != null && old.getId().equals(format.id)) {
            return;
        }
        // The label is the format's label, else its height (e.g. 720 gives "720p"), else its id.
        String label = format.label != null ? format.label : (format.height != Format.NO_VALUE ? format.height + "p" : format.id);
        VideoQuality newQuality = new VideoQuality(format.id, label, format.bitrate);
        quality = newQuality;
        logger.debug("Video quality changed to " + label);
        eventEmitter.emit(new VideoQualityChangedEvent(old, newQuality));
    }
}
