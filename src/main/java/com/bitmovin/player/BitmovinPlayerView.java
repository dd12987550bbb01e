package com.bitmovin.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a layout places for the player; it owns the player and ends it with the host's
 * lifecycle. The video surface and the built-in UI are not joined yet, so start, resume, pause and
 * stop have nothing to start or stop.
 */
public class BitmovinPlayerView extends FrameLayout {
    private BitmovinPlayer player = new BitmovinPlayer();
    private boolean uiVisible = true;

    public BitmovinPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
