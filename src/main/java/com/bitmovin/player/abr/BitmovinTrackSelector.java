/*
 * Passes the given track selection factory to DefaultTrackSelector unchanged and adds nothing of
 * its own.
 */
package com.bitmovin.player.abr;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

/**
 * The player's track selector.
 */
public class BitmovinTrackSelector extends DefaultTrackSelector {
    public BitmovinTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        super(trackSelectionFactory);
    }
}
