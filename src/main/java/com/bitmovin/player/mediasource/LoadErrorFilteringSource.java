/*
 * Wraps ExoPlayer's progressive media period so that IOExceptions the ExceptionClassifier marks as
 * fatal skip the superclass's load-error handling. Every other load error, and every other part of
 * the period's behaviour, goes through the parent class unchanged.
 */
package com.bitmovin.player.mediasource;

import android.net.Uri;

import com.bitmovin.player.service.deficiency.ExceptionClassifier;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaPeriod;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.IOException;

public final class LoadErrorFilteringSource extends ProgressiveMediaPeriod {
    public LoadErrorFilteringSource(Uri uri, DataSource dataSource, ExtractorsFactory extractorsFactory, DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher, LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher, ProgressiveMediaPeriod.Listener listener, Allocator allocator, String cacheKey, int minLoadableRetryCount) {
        super(uri, dataSource, extractorsFactory, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, listener, allocator, cacheKey, minLoadableRetryCount);
    }

    /**
     * Called by the loader when a load fails. The result decides what the loader does next with
     * this loadable.
     */
    @Override
    public Loader.LoadErrorAction onLoadError(ProgressiveMediaPeriod.ExtractingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        Loader.LoadErrorAction castCallback;

        // The classifier looks at the exception and its causes. A fatal match short-circuits here,
        // so the superclass's retry handling and error reporting do not run for that error.
        if (ExceptionClassifier.isCausedByFatalError(error)) {
            castCallback = Loader.d;
        } else {
            // Non-fatal errors keep the parent's behaviour, which is driven by the
            // LoadErrorHandlingPolicy and retry count passed to the constructor.
            castCallback = super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
        }
        return castCallback;

    }
}
