/*
 * Hosts at most one rendering child: a plain SurfaceView for normal video or a VrSurfaceView for
 * VR content, chosen from the loaded source's VR content type. Both kinds forward their render
 * Surface to a single BitmovinSurfaceListener, so the caller sees one surface callback whatever
 * the mode. Switching modes removes all children, and the VR view is paused and dropped before a
 * plain view replaces it. Setting the player API re-evaluates the mode.
 */
package com.bitmovin.player.vr;

import android.content.Context;
import android.graphics.Color;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.bitmovin.player.api.PlayerAPI;
import com.bitmovin.player.config.vr.VRContentType;

public class VrLayout extends RelativeLayout {
    /**
     * Non-null exactly while VR mode is active, and isVrRendering and the render controls depend
     * on this.
     */
    private VrSurfaceView vrView;
    private SurfaceView surfaceView;
    private Context context;
    private PlayerAPI playerApi;
    /**
     * The single receiver for surfaces from whichever child exists; while it is null, surface
     * events are dropped.
     */
    private BitmovinSurfaceListener surfaceListener;

    public VrLayout(Context context, PlayerAPI playerApi) {
        super(context);
        initialize(context, playerApi);
    }

    /**
     * Replaces any VR view with a fresh SurfaceView and forwards its surface creation and
     * destruction. Destruction is sent as null so the listener stops drawing into a dead surface,
     * while size and format changes are not forwarded.
     */
    private void showSurfaceView() {
        removeAllViews();

        if (vrView != null) {
            vrView.onPause();
            vrView = null;
        }

        surfaceView = new SurfaceView(context);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                notifySurfaceListener(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // do nothing here
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                notifySurfaceListener(null);
            }
        });

        addView(surfaceView);
    }

    /**
     * Replaces the plain view with a new VrSurfaceView, whose renderer-provided Surface goes to
     * the same listener.
     */
    private void showVrView() {
        removeAllViews();

        if (surfaceView != null) {
            surfaceView = null;
        }

        vrView = new VrSurfaceView(context, playerApi);
        vrView.setBackgroundColor(Color.TRANSPARENT);
        vrView.setSurfaceListener(new VrSurfaceView.SurfaceListener() {
            @Override
            public void onSurfaceReady(Surface renderSurface) {
                notifySurfaceListener(renderSurface);
            }
        });

        addView(vrView);
    }

    /**
     * The listener is cleared first, so tearing down the children sends it no further surfaces.
     */
    public void release() {
        setBitmovinSurfaceListener(null);
        removeAllViews();

        if (vrView != null) {
            vrView.onPause();
            vrView = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Both render controls act only on the VR view and do nothing in plain mode.
     */
    public void resumeRendering() {
        if (vrView != null) {
            vrView.onResume();
        }
    }

    public void pauseRendering() {
        if (vrView != null) {
            vrView.onPause();
        }
    }

    public VrRenderer getVrController() {
        return isVrRendering() ? vrView.getVrController() : null;
    }

    /**
     * Chooses plain mode when there is no API, no source, or a content type that is null or NONE,
     * and VR mode otherwise. Unlike setVrRendering, it rebuilds the child even when the mode is
     * unchanged.
     */
    public void updateRenderingMode() {
        if (
            playerApi == null ||
            playerApi.getConfig().getSourceItem() == null ||
            playerApi.getConfig().getSourceItem().getVrConfiguration().getVrContentType() == null ||
            playerApi.getConfig().getSourceItem().getVrConfiguration().getVrContentType() == VRContentType.NONE
        ) {
            // no media loaded or normal video
            showSurfaceView();
        } else {
            showVrView();
        }
    }

    public void setBitmovinSurfaceListener(BitmovinSurfaceListener listener) {
        surfaceListener = listener;
    }

    /**
     * Because the child is rebuilt, a new VR view picks up this API.
     */
    public void setPlayerApi(PlayerAPI playerApi) {
        this.playerApi = playerApi;
        updateRenderingMode();
    }

    /**
     * Forces a mode regardless of the source's content type, and returns early when already in
     * that mode so the current view and its surface are kept.
     */
    public void setVrRendering(boolean vrRendering) {
        boolean isVrRendering = isVrRendering();

        if (isVrRendering == vrRendering) {
            return;
        }

        if (vrRendering) {
            showVrView();
        } else {
            showSurfaceView();
        }
    }

    public boolean isVrRendering() {
        return vrView != null;
    }

    private void initialize(Context context, PlayerAPI playerApi) {
        // The context must be stored before setPlayerApi, which immediately builds a child view
        // with it.
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        setPlayerApi(playerApi);
    }

    private void notifySurfaceListener(Surface renderSurface) {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceReady(renderSurface);
        }
    }
}
