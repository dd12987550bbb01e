/*
 * Keeps the receiver's subtitle state while casting by listening on the cast event emitter from
 * start to stop. The available tracks come from GetAvailableSubtitlesEvent and the active track
 * from PlayerStateEvent. Add, remove and set calls are only sent to the receiver as messages.
 * Local state changes only when the receiver reports it, and stop resets it to no tracks and
 * OFF_TRACK.
 */
package com.bitmovin.player.service.track.subtitle;

import com.bitmovin.player.api.event.data.SubtitleChangedEvent;
import com.bitmovin.player.cast.PlayerState;
import com.bitmovin.player.cast.state.CastEventEmitter;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.event.PlayerEventListener;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.lifecycle.AbstractStartable;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.services.cast.event.data.GetAvailableSubtitlesEvent;
import com.bitmovin.player.services.cast.event.data.PlayerStateEvent;
import com.bitmovin.player.subtitle.SubtitleController;

import java.util.Objects;

/**
 * The subtitles while casting: the receiver reports the available tracks and the active one;
 * adding, removing and choosing a track go to the receiver, and a switch it reports is emitted as
 * SubtitleChanged.
 */
public class SubtitleControllerImpl extends AbstractStartable implements SubtitleController {
    private final CastEventEmitter castEventEmitter;
    private final EventEmitter eventEmitter;
    private final ConfigService configService;
    /**
     * The listeners are kept in fields so the same instances reach both addEventListener and
     * removeEventListener. A method reference written again at each call could be a different
     * object and fail to match.
     */
    private final PlayerEventListener<GetAvailableSubtitlesEvent> availableSubtitlesListener = this::onAvailableSubtitles;
    private final PlayerEventListener<PlayerStateEvent> playerStateListener = this::onPlayerState;
    private volatile SubtitleTrack[] availableSubtitles = new SubtitleTrack[0];
    /**
     * OFF_TRACK, not null, stands for no active subtitle, so onPlayerState can call getId on it
     * without a null check.
     */
    private volatile SubtitleTrack subtitle = OFF_TRACK;

    public SubtitleControllerImpl(CastEventEmitter castEventEmitter, EventEmitter eventEmitter, ConfigService configService) {
        this.castEventEmitter = castEventEmitter;
        this.eventEmitter = eventEmitter;
        this.configService = configService;
    }

    @Override
    public void start() {
        super.start();
        castEventEmitter.addEventListener(GetAvailableSubtitlesEvent.class, availableSubtitlesListener);
        castEventEmitter.addEventListener(PlayerStateEvent.class, playerStateListener);
    }

    @Override
    public void stop() {
        castEventEmitter.removeEventListener(GetAvailableSubtitlesEvent.class, availableSubtitlesListener);
        castEventEmitter.removeEventListener(PlayerStateEvent.class, playerStateListener);
        availableSubtitles = new SubtitleTrack[0];
        subtitle = OFF_TRACK;
        super.stop();
    }

    private void onAvailableSubtitles(GetAvailableSubtitlesEvent event) {
        SubtitleTrack[] tracks = event.getSubtitleTracks();
        // A null array from the receiver is stored as empty.
        availableSubtitles = tracks != null ? tracks : new SubtitleTrack[0];
    }

    private void onPlayerState(PlayerStateEvent event) {
        PlayerState state = event.getPlayerState();
        SubtitleTrack newSubtitle = state != null && state.getSubtitle() != null ? state.getSubtitle() : OFF_TRACK;
        SubtitleTrack oldSubtitle = subtitle;
        // Objects.equals also treats two null ids as the same track, so no event is sent then.
        if (Objects.equals(oldSubtitle.getId(), newSubtitle.getId())) {
            return;
        }
        subtitle = newSubtitle;
        eventEmitter.emit(new SubtitleChangedEvent(oldSubtitle, newSubtitle));
    }

    @Override
    public void addSubtitle(SubtitleTrack subtitle) {
        castEventEmitter.sendMessage("addSubtitle", subtitle);
    }

    @Override
    public SubtitleTrack[] getAvailableSubtitles() {
        // Returns a copy, so callers cannot change the stored array.
        return availableSubtitles.clone();
    }

    @Override
    public SubtitleTrack getSubtitle() {
        return subtitle;
    }

    @Override
    public void removeSubtitle(String id) {
        castEventEmitter.sendMessage("removeSubtitle", id);
    }

    @Override
    public void setSubtitle(String id) {
        // The active subtitle changes here only once the receiver reports it in a
        // PlayerStateEvent.
        castEventEmitter.sendMessage("setSubtitle", id);
    }
}
