// Stand-in for the video-analytics plugin's player adapter (com.video.tracking.lib; vendor library, not on Maven Central):
// it only holds the player.
package com.video.tracking.lib.adapter;

import com.bitmovin.player.BitmovinPlayer;

public class PlayerAdapter {
    private final BitmovinPlayer player;

    public PlayerAdapter(BitmovinPlayer player) {
        this.player = player;
    }
}
