package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.SubtitleTrack;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports the new added subtitle track
 */
public class SubtitleAddedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized under "subtitle", the same key SubtitleRemovedEvent uses, while the audio track
     * events use "track".
     */
    @SerializedName("subtitle")
    private SubtitleTrack subtitleTrack;

    public SubtitleAddedEvent(SubtitleTrack subtitleTrack) {
        this.subtitleTrack = subtitleTrack;
    }

    /**
     * @return the subtitle track that was added
     */
    public SubtitleTrack getSubtitleTrack() {
        return subtitleTrack;
    }
}
