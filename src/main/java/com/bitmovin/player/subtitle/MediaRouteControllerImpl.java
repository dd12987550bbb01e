/*
 * Turns quality switches reported by the cast receiver into the player's quality change events. On
 * start, four listeners are added to the cast event emitter. Two of them replace the stored video
 * and audio quality arrays when the receiver lists its qualities. The other two look up the source
 * and target ids of each reported switch in those arrays and emit the matching event. Stop removes
 * the same listener instances and clears both arrays.
 */
package com.bitmovin.player.subtitle;

import com.bitmovin.player.api.event.data.AudioQualityChangedEvent;
import com.bitmovin.player.api.event.data.VideoQualityChangedEvent;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.config.quality.Quality;
import com.bitmovin.player.config.quality.VideoQuality;
import com.bitmovin.player.event.PlayerEventListener;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.route.MediaRouteController;
import com.bitmovin.player.services.cast.event.data.GetAvailableAudioQualitiesEvent;
import com.bitmovin.player.services.cast.event.data.GetAvailableVideoQualitiesEvent;
import com.bitmovin.player.services.cast.event.data.RemoteAudioQualityChangedEvent;
import com.bitmovin.player.services.cast.event.data.RemoteVideoQualityChangedEvent;

/**
 * The receiver reports its qualities and, by id, each switch between them; a switch is emitted as
 * the player's VideoQualityChanged or AudioQualityChanged with the qualities the ids name.
 */
public class MediaRouteControllerImpl extends AbstractStartable implements MediaRouteController {
    private final CastEventEmitter castEventEmitter;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    /**
     * Volatile so a newly stored array is seen by whichever thread handles the next change event.
     */
    private volatile VideoQuality[] videoQualities = new VideoQuality[0];
    private volatile AudioQuality[] audioQualities = new AudioQuality[0];
    /**
     * A null list from the receiver is stored as an empty array, which keeps find from iterating
     * over null.
     */
    private final PlayerEventListener<GetAvailableVideoQualitiesEvent> videoQualitiesListener =
            event -> videoQualities = event.getVideoQualities() != null ? event.getVideoQualities() : new VideoQuality[0];
    private final PlayerEventListener<GetAvailableAudioQualitiesEvent> audioQualitiesListener =
            event -> audioQualities = event.getAudioQualities() != null ? event.getAudioQualities() : new AudioQuality[0];
    private final PlayerEventListener<RemoteVideoQualityChangedEvent> videoQualityChangedListener = this::onVideoQualityChanged;
    private final PlayerEventListener<RemoteAudioQualityChangedEvent> audioQualityChangedListener = this::onAudioQualityChanged;

    public MediaRouteControllerImpl(CastEventEmitter castEventEmitter, EventEmitter eventEmitter, ConfigService configService) {
        this.castEventEmitter = castEventEmitter;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
    }

    @Override
    public void start() {
        super.start();
        castEventEmitter.addEventListener(GetAvailableVideoQualitiesEvent.class, videoQualitiesListener);
        castEventEmitter.addEventListener(GetAvailableAudioQualitiesEvent.class, audioQualitiesListener);
        castEventEmitter.addEventListener(RemoteVideoQualityChangedEvent.class, videoQualityChangedListener);
        castEventEmitter.addEventListener(RemoteAudioQualityChangedEvent.class, audioQualityChangedListener);
    }

    @Override
    public void stop() {
        castEventEmitter.removeEventListener(GetAvailableVideoQualitiesEvent.class, videoQualitiesListener);
        castEventEmitter.removeEventListener(GetAvailableAudioQualitiesEvent.class, audioQualitiesListener);
        castEventEmitter.removeEventListener(RemoteVideoQualityChangedEvent.class, videoQualityChangedListener);
        castEventEmitter.removeEventListener(RemoteAudioQualityChangedEvent.class, audioQualityChangedListener);
        // After a restart, a change reported before the new lists arrive maps to null rather than
        // to old qualities.
        videoQualities = new VideoQuality[0];
        audioQualities = new AudioQuality[0];
        super.stop();
    }

    private void onVideoQualityChanged(RemoteVideoQualityChangedEvent event) {
        // If the ids arrive before the quality list, or name none of its qualities, the event
        // carries null for that side. The event is still emitted.
        eventEmitter.emit(new VideoQualityChangedEvent(find(videoQualities, event.getSourceQualityId()),
                find(videoQualities, event.getTargetQualityId())));
    }

    private void onAudioQualityChanged(RemoteAudioQualityChangedEvent event) {
        eventEmitter.emit(new AudioQualityChangedEvent(find(audioQualities, event.getSourceQualityId()),
                find(audioQualities, event.getTargetQualityId())));
    }

    /**
     * A linear search for the first quality whose non-null id equals id. Qualities with a null id
     * never match, and a null id finds nothing.
     */
    private static <Q extends Quality> Q find(Q[] qualities, String id) {
        for (Q quality : qualities) {
            if (quality.getId() != null && quality.getId().equals(id)) {
                return quality;
            }
        }
        return null;
    }
}
