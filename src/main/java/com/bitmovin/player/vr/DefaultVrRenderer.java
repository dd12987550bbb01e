/*
 * The GLSurfaceView calls these methods on its GL thread: onSurfaceCreated first, then
 * onSurfaceChanged on each resize, then onDrawFrame for every frame. The SurfaceTexture made at
 * creation is the only state the renderer shares between these calls. The texture listener must be
 * set before the surface is created, because the texture is handed over only at that moment.
 */
package com.bitmovin.player.vr;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.bitmovin.player.api.PlayerAPI;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL renderer of VR video: on surface creation it makes an external texture for the video
 * and hands its SurfaceTexture to the listener; each frame it takes the newest video image.
 */
public class DefaultVrRenderer implements GLSurfaceView.Renderer, VrRenderer {
    private PlayerAPI playerApi;
    private VrSurfaceTextureListener surfaceTextureListener;
    /**
     * Null until the first onSurfaceCreated, and replaced each time the surface is created again.
     */
    private SurfaceTexture surfaceTexture;

    public DefaultVrRenderer(PlayerAPI playerApi) {
        this.playerApi = playerApi;
    }

    @Override
    public void setPlayerApi(PlayerAPI playerApi) {
        this.playerApi = playerApi;
    }

    /**
     * A listener set after onSurfaceCreated is not told of the texture that already exists.
     */
    public void setSurfaceTextureListener(VrSurfaceTextureListener surfaceTextureListener) {
        this.surfaceTextureListener = surfaceTextureListener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new GL context can lead to another onSurfaceCreated call, so the previous texture is
        // released before its replacement is made.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        int[] textures = new int[1];
        // One texture name is bound to the external OES target, the target a SurfaceTexture needs
        // for decoder output.
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        surfaceTexture = new SurfaceTexture(textures[0]);
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureAvailable(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface, from (0,0) to the new width and height.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Before the first surface creation there is no texture to update. updateTexImage must run
        // on this GL thread, which owns the texture.
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }
}
