/*
 * Renders VR video through a DefaultVrRenderer in a GLSurfaceView with an OpenGL ES 2.0 context.
 * When the renderer reports a SurfaceTexture through the listener callback, the view wraps it in a
 * Surface and hands that to its SurfaceListener as the target for video frames. Any earlier
 * Surface is released on each new texture, and the current one is released when the view leaves
 * the window.
 */
package com.bitmovin.player.vr;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.bitmovin.player.api.PlayerAPI;

public class VrSurfaceView extends GLSurfaceView implements VrSurfaceTextureListener {

    private DefaultVrRenderer renderer;
    private SurfaceListener surfaceListener;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    interface SurfaceListener {
        void onSurfaceReady(Surface renderSurface);
    }

    public VrSurfaceView(Context context, PlayerAPI playerApi) {
        super(context);
        initRenderer(playerApi);
    }

    private void initRenderer(PlayerAPI playerApi) {
        // The EGL version must be set before setRenderer, and the context is requested to be kept
        // across onPause.
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);

        renderer = new DefaultVrRenderer(playerApi);
        renderer.setSurfaceTextureListener(this);
        setRenderer(renderer);
    }

    public VrRenderer getVrController() {
        return renderer;
    }

    public void setPlayerApi(PlayerAPI playerApi) {
        renderer.setPlayerApi(playerApi);
    }

    public void setSurfaceListener(SurfaceListener listener) {
        surfaceListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        // The previous Surface is released before the new texture is wrapped, so only one is held
        // at a time.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(this.surfaceTexture);

        if (surfaceListener != null) {
            surfaceListener.onSurfaceReady(surface);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
