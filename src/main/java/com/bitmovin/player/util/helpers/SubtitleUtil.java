/*
 * Looks up subtitle tracks of a source item: one method collects the tracks without a URL, the
 * other finds a track by id; both treat a null source item as having no tracks.
 */
package com.bitmovin.player.util.helpers;

import androidx.annotation.NonNull;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.bitmovin.player.config.track.Track;

import java.util.ArrayList;
import java.util.List;

public class SubtitleUtil {

    @NonNull
    public static List<SubtitleTrack> getEmbeddedSubtitles(SourceItem sourceItem) {
        List<SubtitleTrack> embeddedSubtitles = new ArrayList<>();
        if (sourceItem == null) {
            return embeddedSubtitles;
        }

        // Tracks with a null or empty URL count as embedded; getSubtitleTracks() is iterated
        // directly, so it must not return null.
        for (Track track : sourceItem.getSubtitleTracks()) {
            if (track.getUrl() == null || track.getUrl().isEmpty()) {
                embeddedSubtitles.add((SubtitleTrack) track);
            }
        }
        return embeddedSubtitles;
    }

    public static SubtitleTrack findSubtitleTrackById(SourceItem sourceItem, @NonNull String id) {
        if (sourceItem == null) {
            return null;
        }

        for (SubtitleTrack subtitleTrack : sourceItem.getSubtitleTracks()) {
            // Returns the first match in list order, with Util.equalsNullSafe doing the
            // comparison.
            if (Util.equalsNullSafe(subtitleTrack.getId(), id)) {
                return subtitleTrack;
            }
        }

        return null;
    }
}
