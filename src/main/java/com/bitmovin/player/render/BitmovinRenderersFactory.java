/*
 * Changes three parts of ExoPlayer's default renderer set. Video goes through a renderer that runs
 * a callback after each output frame. Metadata gets five renderers whose decoders report decoded
 * metadata to a listener. Text uses one renderer built on the player's subtitle decoder factory.
 * The two constructor callbacks are kept for the factory's lifetime and shared by every renderer
 * that uses them.
 */
package com.bitmovin.player.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.bitmovin.player.metadata.MetadataCallbackDecoderFactory;
import com.bitmovin.player.exoplayer.render.subtitle.BitmovinSubtitleDecoderFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoderFactory;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BitmovinRenderersFactory extends DefaultRenderersFactory {
   /**
    * The constructor narrows the wildcard-typed parameter to this exact type with an unchecked
    * cast.
    */
   private final Function2<Metadata, Double, Unit> onMetadataDecodedListener;
   private final Function0<Unit> onFrameRenderedBlock;

   public BitmovinRenderersFactory(Context context, Function2<? super Metadata, ? super Double, Unit> onMetadataDecodedListener, Function0<Unit> onFrameRenderedBlock) {
      super(context);
      this.onMetadataDecodedListener = (Function2<Metadata, Double, Unit>) onMetadataDecodedListener;
      this.onFrameRenderedBlock = onFrameRenderedBlock;
   }

   @Override
   @VisibleForTesting
   public OnFrameRenderedVideoRenderer createMediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
      // Only the media-codec video renderer is replaced, and the frame callback is passed straight
      // through to it.
      return new OnFrameRenderedVideoRenderer(this.onFrameRenderedBlock, context, mediaCodecSelector, allowedJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, maxDroppedFramesToNotify);
   }

   @Override
   protected void buildMetadataRenderers(Context context, MetadataOutput output, Looper outputLooper, int extensionRendererMode, ArrayList<Renderer> out) {
      // Builds five metadata renderers, each with its own decoder factory that wraps the default
      // one; all of them report to the same listener and share the output and looper.
      for(int i = 0; i < 5; ++i) {
         MetadataDecoderFactory defaultFactory = MetadataDecoderFactory.DEFAULT;
         MetadataCallbackDecoderFactory decoderFactory = new MetadataCallbackDecoderFactory(defaultFactory, this.onMetadataDecodedListener);
         out.add(new MetadataRenderer(output, outputLooper, decoderFactory));
      }

   }

   @Override
   protected void buildTextRenderers(Context context, TextOutput output, Looper outputLooper, int extensionRendererMode, ArrayList<Renderer> out) {
      // Adds a single text renderer, so which subtitle formats are decoded, and by what, is
      // decided by BitmovinSubtitleDecoderFactory.
      out.add(new TextRenderer(output, outputLooper, new BitmovinSubtitleDecoderFactory()));
   }
}
