/*
 * Wraps an array of subtitle tracks in a player event, stored and returned as the same reference;
 * Gson uses the key "subtitleTracks", and a null array passed in is returned as null.
 */
package com.bitmovin.player.services.cast.event.data;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.google.gson.annotations.SerializedName;

/**
 * This event contains all available subtitles of the remote player
 */

public class GetAvailableSubtitlesEvent extends BitmovinPlayerEvent {

    @SerializedName("subtitleTracks")
    private SubtitleTrack[] subtitleTracks;

    public GetAvailableSubtitlesEvent(SubtitleTrack[] subtitleTracks) {
        super();
        this.subtitleTracks = subtitleTracks;
    }

    public SubtitleTrack[] getSubtitleTracks() {
        return subtitleTracks;
    }
}
