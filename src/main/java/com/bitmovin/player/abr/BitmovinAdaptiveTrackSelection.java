package com.bitmovin.player.abr;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;

/**
 * A selection of several tracks of a group that plays the one a TrackIndexChooser picks, else the
 * first (the highest the manifest lists first).
 */
public class BitmovinAdaptiveTrackSelection extends BaseTrackSelection {
    /**
     * Makes adaptive selections, all asking the same chooser.
     */
    public static class Factory implements TrackSelection.Factory {
        private TrackIndexChooser trackIndexChooser;

        public Factory() {
        }

        public void setTrackIndexChooser(TrackIndexChooser trackIndexChooser) {
            this.trackIndexChooser = trackIndexChooser;
        }

        @Override
        public TrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new BitmovinAdaptiveTrackSelection(group, tracks, trackIndexChooser);
        }
    }

    private final TrackIndexChooser trackIndexChooser;

    public BitmovinAdaptiveTrackSelection(TrackGroup group, int[] tracks, TrackIndexChooser trackIndexChooser) {
        super(group, tracks);
        this.trackIndexChooser = trackIndexChooser;
    }

    @Override
    public int getSelectedIndex() {
        if (trackIndexChooser != null) {
            int chosen = trackIndexChooser.chooseTrack(group, length, tracks[0]);
            for (int i = 0; i < length; i++) {
                if (tracks[i] == chosen) {
                    return i;
                }
            }
        }
        return 0;
    }
}
