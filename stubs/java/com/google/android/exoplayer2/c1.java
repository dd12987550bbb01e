// Stand-in for ExoPlayer's RenderersFactory; the callers name it c1 (ExoPlayer is not served).
package com.google.android.exoplayer2;

import android.os.Handler;

import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Builds the renderers of a player.
 */
public interface c1 {
    Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
                               TextOutput textRendererOutput, MetadataOutput metadataRendererOutput);
}
