// Stand-in for ExoPlayer's source.ProgressiveMediaPeriod (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.IOException;

/**
 * The period of a progressive stream; the stand-in engine extracts no samples.
 */
public class ProgressiveMediaPeriod implements MediaPeriod {
    /**
     * Told of the duration and seekability the period found.
     */
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }

    /**
     * The load of the stream.
     */
    public final class ExtractingLoadable {
        public final Uri uri;

        ExtractingLoadable(Uri uri) {
            this.uri = uri;
        }
    }

    private final Uri uri;
    private final DataSource dataSource;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final Listener listener;

    public ProgressiveMediaPeriod(Uri uri, DataSource dataSource, ExtractorsFactory extractorsFactory,
                                  DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher,
                                  LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                  MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher, Listener listener,
                                  Allocator allocator, String customCacheKey, int continueLoadingCheckIntervalBytes) {
        // The other arguments are ignored, while ExoPlayer uses them to load and extract the
        // stream.
        this.uri = uri;
        this.dataSource = dataSource;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.listener = listener;
    }

    /**
     * What to do after a failed load: retry while the policy gives a delay, else give up.
     */
    public Loader.LoadErrorAction onLoadError(ExtractingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs,
                                              IOException error, int errorCount) {
        long retryDelay = loadErrorHandlingPolicy.getRetryDelayMsFor(C.DATA_TYPE_MEDIA, loadDurationMs, error, errorCount);
        // Always passes false for resetting the error count, unlike ExoPlayer, which passes true
        // when the failed load had extracted new samples.
        return retryDelay == C.TIME_UNSET ? Loader.d : Loader.createRetryAction(false, retryDelay);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        // Reports prepared at once with no tracks, while ExoPlayer first loads until the extractor
        // finds the tracks.
        callback.onPrepared(this);
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public long getBufferedPositionUs() {
        return 0;
    }

    @Override
    public long getNextLoadPositionUs() {
        return 0;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
    }
}
