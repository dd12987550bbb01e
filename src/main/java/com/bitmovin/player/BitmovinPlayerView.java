package com.bitmovin.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bitmovin.player.advertising.AdPlayerController;

/**
 * The view a layout places for the player; it creates the player (and with it the player's
 * services), is the group the ads are shown in, and ends the player with the host's lifecycle.
 * The built-in UI is not part of this build, so start, resume, pause and stop have nothing to
 * start or stop.
 */
public class BitmovinPlayerView extends FrameLayout {
    private BitmovinPlayer player;
    private boolean uiVisible = true;

    public BitmovinPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new BitmovinPlayer(context);
        AdPlayerController ads = player.services().getAdPlayerController();
        if (ads != null) {
            ads.setAdViewGroup(this);
        }
    }

    /**
     * Null once the view is destroyed.
     */
    public BitmovinPlayer getPlayer() {
        return player;
    }

    public boolean isUiVisible() {
        return uiVisible;
    }

    public void setUiVisible(boolean uiVisible) {
        this.uiVisible = uiVisible;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (player != null) {
            player.destroy();
            player = null;
        }
    }
}
