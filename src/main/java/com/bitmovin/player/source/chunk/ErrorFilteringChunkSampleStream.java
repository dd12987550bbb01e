/*
 * Chunk sample stream that answers load errors ExceptionClassifier calls non-retriable with
 * Loader.d and sends all other errors to ChunkSampleStream's own handling.
 * BitmovinDashMediaPeriod.buildSampleStream creates these in place of a plain ChunkSampleStream.
 * The constructor only forwards its arguments to the parent.
 */
package com.bitmovin.player.source.chunk;

import androidx.annotation.NonNull;

import com.bitmovin.player.service.deficiency.ExceptionClassifier;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.chunk.ChunkSampleStream;
import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link ChunkSampleStream} implementation that does not retry loads
 * whose error is flagged by {@link ExceptionUtil}.
 *
 * @param <T> the type of {@link ChunkSource} this stream obtains chunks from
 */
public final class ErrorFilteringChunkSampleStream<T extends ChunkSource> extends ChunkSampleStream<T> {

    /**
     * embeddedTrackTypes and embeddedTrackFormats are parallel arrays, and BitmovinDashMediaPeriod
     * fills them index by index.
     */
    public ErrorFilteringChunkSampleStream(
            int primaryTrackType,
            int[] embeddedTrackTypes,
            Format[] embeddedTrackFormats,
            @NonNull T chunkSource,
            @NonNull SequenceableLoader.Callback<ChunkSampleStream<T>> callback,
            @NonNull Allocator dataAllocator,
            long positionUs,
            @NonNull DrmSessionManager drmSessionManager,
            @NonNull DrmSessionEventListener.EventDispatcher drmEventDispatcher,
            @NonNull LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            @NonNull MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher
    ) {
        super(
                primaryTrackType,
                embeddedTrackTypes,
                embeddedTrackFormats,
                chunkSource,
                callback,
                dataAllocator,
                positionUs,
                drmSessionManager,
                drmEventDispatcher,
                loadErrorHandlingPolicy,
                mediaSourceEventDispatcher
        );
    }

    @NonNull
    @Override
    public Loader.LoadErrorAction onLoadError(
            @NonNull Chunk loadable,
            long elapsedRealtimeMs,
            long loadDurationMs,
            @NonNull IOException error,
            int errorCount
    ) {
        // Classification comes first: for a non-retriable error, the parent, its
        // LoadErrorHandlingPolicy and the errorCount are skipped entirely, so the first such
        // failure already yields Loader.d.
        final Loader.LoadErrorAction action = ExceptionClassifier.isCausedByNonRetriableError(error) ?
                Loader.d :
                super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);

        // The action is checked for null before it is returned, matching the method's @NonNull
        // contract; a null from the parent would throw here.
        Intrinsics.checkNotNullExpressionValue(action, "if (ExceptionClassifier.isCaus\u2026 error, errorCount)\n    }");
        return action;
    }
}
