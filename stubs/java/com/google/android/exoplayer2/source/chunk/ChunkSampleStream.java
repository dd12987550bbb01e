// Stand-in for ExoPlayer's source.chunk.ChunkSampleStream (ExoPlayer is not served).
package com.google.android.exoplayer2.source.chunk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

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
 * The samples of one track, loaded chunk by chunk from its chunk source, one load at a time on a
 * loader thread. The stand-in engine reads no samples; it keeps the buffered range the loads reached.
 */
public class ChunkSampleStream<T extends ChunkSource> implements SequenceableLoader {
    private final int primaryTrackType;
    private final T chunkSource;
    private final SequenceableLoader.Callback<ChunkSampleStream<T>> callback;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private Chunk loading;
    private int errorCount;
    private IOException fatalError;
    private long bufferStartUs;
    private long bufferedPositionUs;
    private boolean loadingFinished;

    public ChunkSampleStream(int primaryTrackType, int[] embeddedTrackTypes, Format[] embeddedTrackFormats, T chunkSource,
                             SequenceableLoader.Callback<ChunkSampleStream<T>> callback, Allocator allocator, long positionUs,
                             DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher,
                             LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                             MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher) {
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
     * What to do after a failed chunk load: retry while the policy gives a delay, else give up.
     */
    public Loader.LoadErrorAction onLoadError(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs,
                                              IOException error, int errorCount) {
        long retryDelay = loadErrorHandlingPolicy.getRetryDelayMsFor(loadable.type, loadDurationMs, error, errorCount);
        return retryDelay == C.TIME_UNSET ? Loader.d : Loader.createRetryAction(false, retryDelay);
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
        if (loading != null || loadingFinished || fatalError != null) {
            return false;
        }
        Chunk chunk = chunkSource.getNextChunk(positionUs, bufferedPositionUs);
        if (chunk == null) {
            loadingFinished = true;
            return false;
        }
        startLoading(chunk, new Handler(Looper.myLooper()));
        return true;
    }

    /** Loads the chunk on its own thread; the outcome is handled on the thread that asked for it. */
    private void startLoading(Chunk chunk, Handler handler) {
        loading = chunk;
        long startMs = SystemClock.elapsedRealtime();
        new Thread(() -> {
            IOException error = null;
            try {
                chunk.load();
            } catch (IOException e) {
                error = e;
            }
            IOException outcome = error;
            handler.post(() -> onLoadFinished(chunk, handler, startMs, outcome));
        }, "ChunkLoader").start();
    }

    private void onLoadFinished(Chunk chunk, Handler handler, long startMs, IOException error) {
        if (loading != chunk) {
            return;
        }
        if (error == null) {
            loading = null;
            errorCount = 0;
            onLoadCompleted(chunk);
            callback.onContinueLoadingRequested(this);
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        Loader.LoadErrorAction action = onLoadError(chunk, nowMs, nowMs - startMs, error, ++errorCount);
        if (action.isRetry() && errorCount <= loadErrorHandlingPolicy.getMinimumLoadableRetryCount(chunk.type)) {
            handler.postDelayed(() -> {
                if (loading == chunk) {
                    startLoading(chunk, handler);
                }
            }, Math.max(0, action.retryDelayMillis));
        } else {
            loading = null;
            fatalError = error;
        }
    }

    /** Throws the error that ended loading, if any. */
    public void maybeThrowError() throws IOException {
        if (fatalError != null) {
            throw fatalError;
        }
        chunkSource.maybeThrowError();
    }

    public void release() {
        loading = null;
        loadingFinished = true;
    }

    @Override
    public boolean isLoading() {
        return loading != null;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        if (positionUs > bufferStartUs) {
            bufferStartUs = positionUs;
        }
    }
}
