// Stand-in for the ExoPlayer playback-control interface the TV player screen implements (ExoPlayer is not served).
// The screen's controls are declared by app.player.PlayerControls; nothing is called through this type.
package com.google.android.exoplayer2.playback;

public interface PlaybackControl {}
