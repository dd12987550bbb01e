package com.bitmovin.player.abr;

import com.google.android.exoplayer2.source.TrackGroup;

/**
 * Picks the track of a group to play instead of the one adaptation chose; -1 leaves adaptation's
 * choice.
 */
public interface TrackIndexChooser {
    int chooseTrack(TrackGroup trackGroup, int length, int segmentNum);
}
