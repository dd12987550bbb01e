// Stand-in for ExoPlayer's source.hls.HlsSampleStreamWrapper (ExoPlayer is not served).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.IOException;
import java.util.Map;

/**
 * The samples of one group of HLS variants, loaded segment by segment through its chunk source by
 * its loader. The stand-in engine reads no samples; it keeps the buffered range the loads reached.
 */
public class HlsSampleStreamWrapper implements SequenceableLoader, Loader.Callback<Chunk> {
    /**
     * Told when the wrapper is prepared and when it needs a fresh playlist.
     */
    public interface Callback extends SequenceableLoader.Callback<HlsSampleStreamWrapper> {
        void onPrepared();

        void onPlaylistRefreshRequired(Uri playlistUrl);
    }

    private final int trackType;
    private final Callback callback;
    private final HlsChunkSource chunkSource;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final Loader loader = new Loader("HlsSampleStreamWrapper");
    private boolean loadingFinished;
    private long bufferStartUs;
    private long bufferedPositionUs;

    public HlsSampleStreamWrapper(int trackType, Callback callback, HlsChunkSource chunkSource,
                                  Map<String, DrmInitData> overridingDrmInitData, Allocator allocator, long positionUs,
                                  Format muxedAudioFormat, DrmSessionManager drmSessionManager,
                                  DrmSessionEventListener.EventDispatcher drmEventDispatcher,
                                  LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                  MediaSourceEventListener.EventDispatcher eventDispatcher, int metadataType) {
        // The DRM, allocator, muxed audio, event dispatcher and metadata arguments are ignored
        // here, whereas ExoPlayer uses them for its sample queues and load events.
        this.trackType = trackType;
        this.callback = callback;
        this.chunkSource = chunkSource;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.bufferStartUs = positionUs;
        this.bufferedPositionUs = positionUs;
    }

    public int getPrimaryTrackType() {
        return trackType == C.TRACK_TYPE_DEFAULT ? C.TRACK_TYPE_VIDEO : trackType;
    }

    public HlsChunkSource getChunkSource() {
        return chunkSource;
    }

    public void continuePreparing() {
        // Reports preparation at once without loading anything, unlike ExoPlayer, which first
        // loads media to learn the track formats.
        callback.onPrepared();
    }

    @Override
    public void onLoadCompleted(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs) {
        bufferedPositionUs = Math.max(bufferedPositionUs, loadable.endTimeUs);
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public void onLoadCanceled(Chunk loadable) {
        // A canceled segment counts as buffered up to its end here, whereas ExoPlayer does not
        // advance the buffer for a canceled load.
        onLoadCompleted(loadable, 0, 0); // the segment is skipped
    }

    /**
     * What to do after a failed segment load: retry while the policy gives a delay, else end loading.
     */
    @Override
    public Loader.LoadErrorAction onLoadError(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs,
                                              IOException error, int errorCount) {
        long retryDelay = loadErrorHandlingPolicy.getRetryDelayMsFor(loadable.type, loadDurationMs, error, errorCount);
        return retryDelay == C.TIME_UNSET ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelay);
    }

    /** Throws the error that ended loading, if any. */
    public void maybeThrowError() throws IOException {
        loader.maybeThrowError();
    }

    public void release() {
        loader.cancelLoading();
        loadingFinished = true;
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
        loader.startLoading(chunk, this, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA));
        return true;
    }

    @Override
    public boolean isLoading() {
        return loader.isLoading();
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        if (positionUs > bufferStartUs) {
            bufferStartUs = positionUs;
        }
    }
}
