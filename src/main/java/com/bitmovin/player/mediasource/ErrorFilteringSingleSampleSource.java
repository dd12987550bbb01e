/*
 * Single-sample media period that returns Loader.d for loads whose IOException ExceptionClassifier
 * marks as non-retriable. Every other error, and all of the constructor's arguments, go unchanged
 * to SingleSampleMediaPeriod.
 */
package com.bitmovin.player.mediasource;

import androidx.annotation.Nullable;

import com.bitmovin.player.service.deficiency.ExceptionClassifier;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SingleSampleMediaPeriod;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

public class ErrorFilteringSingleSampleSource extends SingleSampleMediaPeriod {

    /**
     * Arguments pass straight through; treatLoadErrorsAsEndOfStream still governs the parent's
     * handling of any error that reaches it.
     */
    public ErrorFilteringSingleSampleSource(
            DataSpec dataSpec,
            DataSource.Factory dataSourceFactory,
            @Nullable TransferListener transferListener,
            Format format,
            long durationUs,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            MediaSourceEventListener.EventDispatcher eventDispatcher,
            boolean treatLoadErrorsAsEndOfStream
    ) {
        super(dataSpec, dataSourceFactory, transferListener, format, durationUs, loadErrorHandlingPolicy,
                eventDispatcher, treatLoadErrorsAsEndOfStream);
    }

    @Override
    public Loader.LoadErrorAction onLoadError(SingleSampleMediaPeriod.SourceLoadable loadable, long elapsedRealtimeMs,
            long loadDurationMs, IOException error, int errorCount) {
        // This check runs before the parent's handling, so for such errors the
        // LoadErrorHandlingPolicy and errorCount are never consulted, even on the first failure.
        if (ExceptionClassifier.isCausedByNonRetriableError(error)) {
            return Loader.d;
        }

        // All other errors get whatever action the parent derives from its policy and errorCount.
        return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
    }
}
