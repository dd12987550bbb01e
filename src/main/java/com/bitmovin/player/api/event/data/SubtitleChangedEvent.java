package com.bitmovin.player.api.event.data;

import com.bitmovin.player.config.track.SubtitleTrack;
import com.google.gson.annotations.SerializedName;

/**
 * This event is fired and reports a subtitle track change
 */
public class SubtitleChangedEvent extends BitmovinPlayerEvent {
    /**
     * The old track is written as "sourceSubtitle" and the new one as "targetSubtitle"; the
     * constructor takes old first, so argument order decides which key each lands in.
     */
    @SerializedName("sourceSubtitle")
    private SubtitleTrack oldSubtitleTrack;
    @SerializedName("targetSubtitle")
    private SubtitleTrack newSubtitleTrack;

    public SubtitleChangedEvent(SubtitleTrack oldSubtitleTrack, SubtitleTrack newSubtitleTrack) {
        this.oldSubtitleTrack = oldSubtitleTrack;
        this.newSubtitleTrack = newSubtitleTrack;
    }

    /**
     * @return the subtitle track this has been changed to because it became active
     */
    public SubtitleTrack getNewSubtitleTrack() {
        return newSubtitleTrack;
    }

    /**
     * @return the subtitle track that was not active anymore and has been changed
     */
    public SubtitleTrack getOldSubtitleTrack() {
        return oldSubtitleTrack;
    }
}
