// Stand-in for ExoPlayer's DefaultRenderersFactory (ExoPlayer is not served).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataDecoderFactory;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.text.SubtitleDecoderFactory;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

/**
 * Builds a video, an audio, a text and a metadata renderer; subclasses may build their own.
 */
public class DefaultRenderersFactory implements c1 {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final long DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS = 5000;
    public static final int MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY = 50;

    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
                                      TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
        ArrayList<Renderer> renderers = new ArrayList<>();
        renderers.add(createMediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT, DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS,
                false, eventHandler, videoRendererEventListener, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY));
        renderers.add(new MediaCodecAudioRenderer());
        buildTextRenderers(context, textRendererOutput, eventHandler.getLooper(), EXTENSION_RENDERER_MODE_OFF, renderers);
        buildMetadataRenderers(context, metadataRendererOutput, eventHandler.getLooper(), EXTENSION_RENDERER_MODE_OFF, renderers);
        // This stub makes just four renderers in this order: video, audio (built with no selector,
        // handler or listener), text and metadata; ExoPlayer's factory also adds a camera-motion
        // renderer and, by the extension mode, extension renderers.
        return renderers.toArray(new Renderer[0]);
    }

    public MediaCodecVideoRenderer createMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
                                                                 long allowedJoiningTimeMs, boolean enableDecoderFallback,
                                                                 Handler eventHandler, VideoRendererEventListener eventListener,
                                                                 int maxDroppedFramesToNotify) {
        return new MediaCodecVideoRenderer(context, mediaCodecSelector, allowedJoiningTimeMs, enableDecoderFallback,
                eventHandler, eventListener, maxDroppedFramesToNotify);
    }

    protected void buildTextRenderers(Context context, TextOutput output, Looper outputLooper, int extensionRendererMode,
                                      ArrayList<Renderer> out) {
        out.add(new TextRenderer(output, outputLooper, SubtitleDecoderFactory.DEFAULT));
    }

    protected void buildMetadataRenderers(Context context, MetadataOutput output, Looper outputLooper, int extensionRendererMode,
                                          ArrayList<Renderer> out) {
        out.add(new MetadataRenderer(output, outputLooper, MetadataDecoderFactory.DEFAULT));
    }
}
