/*
 * MediaCodec video renderer that runs a callback each time a decoded frame is released for
 * display, on both the pre-21 and the API 21+ render paths. The callback takes no frame data and
 * runs after the superclass has rendered, on the thread that calls these methods.
 */
package com.bitmovin.player.render;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OnFrameRenderedVideoRenderer extends MediaCodecVideoRenderer {
   private final Function0<Unit> onFrameRenderedBlock;

   public OnFrameRenderedVideoRenderer(Function0<Unit> onFrameRenderedBlock, Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
      super(context, mediaCodecSelector, allowedJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, maxDroppedFramesToNotify);
      this.onFrameRenderedBlock = onFrameRenderedBlock;
   }

   @Override
   protected void renderOutputBuffer(MediaCodec codec, int index, long presentationTimeUs) {
      // The superclass runs first, so the callback fires only after the buffer has been released
      // for rendering; if that call throws, the callback does not run.
      super.renderOutputBuffer(codec, index, presentationTimeUs);
      this.onFrameRenderedBlock.invoke();
   }

   @Override
   @RequiresApi(
      api = 21
   )
   protected void renderOutputBufferV21(MediaCodec codec, int index, long presentationTimeUs, long unadjustedFrameReleaseTimeNs) {
      // API 21+ counterpart with the same order, so frames rendered through either path notify the
      // callback.
      super.renderOutputBufferV21(codec, index, presentationTimeUs, unadjustedFrameReleaseTimeNs);
      this.onFrameRenderedBlock.invoke();
   }
}
