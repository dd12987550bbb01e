/*
 * Declares subtitle control for a startable component: listing, querying, adding, removing and
 * selecting tracks by id, plus shared cue anchor defaults and the OFF_TRACK value returned when no
 * subtitle is shown.
 */
package com.bitmovin.player.subtitle;

import com.bitmovin.player.config.track.Cue;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.lifecycle.Startable;

public interface SubtitleController extends Startable {

    Cue.AnchorType MIDDLE_ANCHOR = Cue.AnchorType.ANCHOR_TYPE_MIDDLE;
    Cue.AnchorType DEFAULT_LINE_ANCHOR = SubtitleController.MIDDLE_ANCHOR;

    SubtitleTrack OFF_TRACK = new SubtitleTrack("", "off", null, true, null);

    void addSubtitle(SubtitleTrack subtitle);

    SubtitleTrack[] getAvailableSubtitles();

    SubtitleTrack getSubtitle();

    void removeSubtitle(String id);

    void setSubtitle(String id);
}
