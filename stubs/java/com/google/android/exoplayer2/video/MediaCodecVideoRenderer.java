// Stand-in for ExoPlayer's video.MediaCodecVideoRenderer (ExoPlayer is not served).
package com.google.android.exoplayer2.video;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

/**
 * The video renderer. The stand-in decodes nothing: the engine hands it the frames to "render"
 * (render(positionUs)), and it tells its listener of the first one.
 */
public class MediaCodecVideoRenderer implements Renderer {
    private final Handler eventHandler;
    private final VideoRendererEventListener eventListener;
    private boolean renderedFirstFrame;

    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs,
                                   boolean enableDecoderFallback, Handler eventHandler,
                                   VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public int getTrackType() {
        return C.TRACK_TYPE_VIDEO;
    }

    /**
     * Renders the frame at the position (called by the engine while playing).
     */
    public void render(long positionUs) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            renderOutputBufferV21(null, 0, positionUs, System.nanoTime());
        } else {
            renderOutputBuffer(null, 0, positionUs);
        }
    }

    /**
     * A new source starts with no rendered frame.
     */
    public void reset() {
        renderedFirstFrame = false;
    }

    protected void renderOutputBuffer(MediaCodec codec, int index, long presentationTimeUs) {
        maybeNotifyRenderedFirstFrame();
    }

    protected void renderOutputBufferV21(MediaCodec codec, int index, long presentationTimeUs, long releaseTimeNs) {
        maybeNotifyRenderedFirstFrame();
    }

    private void maybeNotifyRenderedFirstFrame() {
        if (!renderedFirstFrame) {
            renderedFirstFrame = true;
            if (eventListener != null) {
                eventListener.onRenderedFirstFrame(null);
            }
        }
    }
}
