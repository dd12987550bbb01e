package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.SubtitleTrack;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports the removed subtitle track
 */
public class SubtitleRemovedEvent extends BitmovinPlayerEvent {
    /**
     * Serialized under "subtitle", the same key SubtitleAddedEvent uses, while the audio track
     * events use "track".
     */
    @SerializedName("subtitle")
    private SubtitleTrack subtitleTrack;

    public SubtitleRemovedEvent(SubtitleTrack subtitleTrack) {
        this.subtitleTrack = subtitleTrack;
    }

    /**
     * @return the subtitle track that was removed
     */
    public SubtitleTrack getSubtitleTrack() {
        return subtitleTrack;
    }
}
