/*
 * Builds the on-screen layer for ad video: a black aspect-ratio frame that fills its parent and
 * holds a SurfaceView the ad player renders into. Listeners on the ad player drive it. The first
 * rendered frame, progress and ticks show the frame, while skip and finish hide it and reset the
 * surface. Video size changes set the frame's aspect ratio. The frame starts invisible and is
 * attached to the given parent; moveContainer reparents it, and release unregisters the listeners.
 */
package com.bitmovin.player.advertising;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.VideoAdPlayer;
import com.bitmovin.player.api.event.listener.OnRenderFirstFrameListener;
import com.bitmovin.player.api.event.listener.OnVideoSizeChangedListener;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public final class AdViewContainer {
    private final VideoAdPlayer videoAdPlayer;

    private final AspectRatioFrameLayout adContainer;
    private final SurfaceView surfaceView;
    private final OnRenderFirstFrameListener firstFrameListener;
    private final AdEventListener adPlayerListener;
    private final OnVideoSizeChangedListener videoSizeListener;

    public AdViewContainer(@NonNull Context context, @NonNull VideoAdPlayer videoAdPlayer, @Nullable ViewGroup container) {
        this.videoAdPlayer = videoAdPlayer;
        AspectRatioFrameLayout layout = new AspectRatioFrameLayout(context);

        layout.setBackgroundColor(Color.BLACK);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        adContainer = layout;

        SurfaceView surface = new SurfaceView(context);
        // Media-overlay Z order places this surface above another SurfaceView in the window, while
        // keeping it below the window's own content.
        surface.setZOrderMediaOverlay(true);
        surfaceView = surface;

        firstFrameListener = event -> setContainerVisible(true);
        adPlayerListener = new AdEventListener() {
            @Override
            public void onAdProgress(double progress) {
                setContainerVisible(true);
            }

            @Override
            public void onAdSkipped() {
                setContainerVisible(false);
            }

            @Override
            public void onAdFinished() {
                setContainerVisible(false);
            }

            @Override
            public void onAdTick(double time) {
                setContainerVisible(true);
            }
        };

        videoSizeListener = event -> adContainer.setAspectRatio(event.getAspectRatio());

        // Add view to container
        adContainer.setVisibility(View.INVISIBLE);
        // Starting invisible keeps the black frame hidden until the ad player reports a rendered
        // frame, progress or a tick.
        adContainer.addView(surfaceView);

        // The ad player gets this view's surface holder as its render target before any listener
        // is attached.
        videoAdPlayer.setSurface(surfaceView.getHolder());
        videoAdPlayer.addAdPlayerListener(adPlayerListener);
        videoAdPlayer.addEventListener(videoSizeListener);
        videoAdPlayer.addEventListener(firstFrameListener);

        // A null container leaves the frame unattached until moveContainer is called with a
        // parent.
        moveContainer(null, container);
    }

    /**
     * Replaces the view container for the ad playback.
     * <p>
     * Removes the ad container from its old parent and adds it to the new parent.
     */
    public void moveContainer(@Nullable ViewGroup oldParent, @Nullable ViewGroup newParent) {
        // A null old parent skips removal, and a null new parent leaves the frame detached.
        // Android's addView throws if the frame still has another parent.
        if (oldParent != null) {
            oldParent.removeView(adContainer);
        }

        if (newParent != null) {
            newParent.addView(adContainer);
        }
    }

    private void setContainerVisible(final boolean visible) {
        // Posting runs each change on the view's UI thread queue, in the order the calls were
        // made.
        adContainer.post(() -> {
            if (visible) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.INVISIBLE);
                // Hiding also resets the surface holder's format through SurfaceUtils.
                SurfaceUtils.resetSurface(surfaceView);
            }
        });
    }

    /**
     * Releases the view container.
     * <p>
     * Unregisters any listeners it set up.
     */
    public void release() {
        // Only the listeners are removed; the frame stays in its parent until moveContainer is
        // called with a null new parent.
        VideoAdPlayer player = videoAdPlayer;

        player.removeAdPlayerListener(adPlayerListener);
        player.removeEventListener(videoSizeListener);
        player.removeEventListener(firstFrameListener);
    }
}
