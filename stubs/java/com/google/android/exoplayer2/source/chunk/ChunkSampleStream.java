// Stand-in for ExoPlayer's source.chunk.ChunkSampleStream (ExoPlayer is not served).
package com.google.android.exoplayer2.source.chunk;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.IOException;

/**
 * The samples of one track, loaded chunk by chunk from its chunk source by its loader. The
 * stand-in engine reads no samples; it keeps the buffered range the loads reached.
 */
public class ChunkSampleStream<T extends ChunkSource> implements SequenceableLoader {
    private final int primaryTrackType;
    private final T chunkSource;
    private final SequenceableLoader.Callback<ChunkSampleStream<T>> callback;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final Loader loader = new Loader("ChunkSampleStream");
    private long bufferStartUs;
    private long bufferedPositionUs;
    private boolean loadingFinished;

    public ChunkSampleStream(int primaryTrackType, int[] embeddedTrackTypes, Format[] embeddedTrackFormats, T chunkSource,
                             SequenceableLoader.Callback<ChunkSampleStream<T>> callback, Allocator allocator, long positionUs,
                             DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher,
                             LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                             MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher) {
        // The embedded track, allocator and DRM arguments are ignored in this stub, unlike
        // ExoPlayer, which builds sample queues from them.
        this.primaryTrackType = primaryTrackType;
        this.chunkSource = chunkSource;
        this.callback = callback;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.bufferStartUs = positionUs;
        this.bufferedPositionUs = positionUs;
    }

    public int getPrimaryTrackType() {
        return primaryTrackType;
    }

    public T getChunkSource() {
        return chunkSource;
    }

    /**
     * Records a loaded chunk: the buffer then reaches its end.
     */
    public void onLoadCompleted(Chunk loadable) {
        bufferedPositionUs = Math.max(bufferedPositionUs, loadable.endTimeUs);
    }

    public void onLoadingFinished() {
        loadingFinished = true;
    }

    /**
     * What to do after a failed chunk load: retry while the policy gives a delay, else end loading.
     */
    public Loader.LoadErrorAction onLoadError(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs,
                                              IOException error, int errorCount) {
        long retryDelay = loadErrorHandlingPolicy.getRetryDelayMsFor(loadable.type, loadDurationMs, error, errorCount);
        return retryDelay == C.TIME_UNSET ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelay);
    }

    @Override
    public long getBufferedPositionUs() {
        return loadingFinished ? C.TIME_END_OF_SOURCE : bufferedPositionUs;
    }

    @Override
    public long getBufferStartPositionUs() {
        return bufferStartUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        return loadingFinished ? C.TIME_END_OF_SOURCE : bufferedPositionUs;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        if (loader.isLoading() || loadingFinished) {
            return false;
        }
        Chunk chunk = chunkSource.getNextChunk(positionUs, bufferedPositionUs);
        if (chunk == null) {
            loadingFinished = true;
            return false;
        }
        loader.startLoading(chunk, new Loader.Callback<Chunk>() {
            @Override
            public void onLoadCompleted(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs) {
                ChunkSampleStream.this.onLoadCompleted(loadable);
                callback.onContinueLoadingRequested(ChunkSampleStream.this);
            }

            @Override
            public Loader.LoadErrorAction onLoadError(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs,
                                                      IOException error, int errorCount) {
                return ChunkSampleStream.this.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
            }

            @Override
            public void onLoadCanceled(Chunk loadable) {
                // In this stub a canceled chunk still moves the buffered position to its end and
                // asks for more loading, unlike ExoPlayer, which discards it.
                onLoadCompleted(loadable, 0, 0); // the chunk is skipped
            }
        }, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA));
        return true;
    }

    /** Throws the error that ended loading, if any. */
    public void maybeThrowError() throws IOException {
        loader.maybeThrowError();
        chunkSource.maybeThrowError();
    }

    public void release() {
        loader.cancelLoading();
        loadingFinished = true;
    }

    @Override
    public boolean isLoading() {
        return loader.isLoading();
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        // Only the buffer start moves forward in this stub and no loaded media is dropped, unlike
        // ExoPlayer, which may discard upstream chunks.
        if (positionUs > bufferStartUs) {
            bufferStartUs = positionUs;
        }
    }
}
