/*
 * Adds an exception check to chunk load failures ahead of the standard HLS sample stream wrapper
 * handling. CustomHlsMediaPeriod creates one of these for each wrapper it builds and passes itself
 * as the callback. The constructor only forwards its arguments, so the class differs from its
 * superclass solely in onLoadError.
 */
package com.bitmovin.player.hls.source;

import androidx.annotation.Nullable;

import com.bitmovin.player.service.deficiency.ExceptionClassifier;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.source.hls.HlsChunkSource;
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.util.Map;

/**
 * HLS sample stream wrapper that answers load errors considered ignorable
 * with {@code Loader.d} instead of the default error handling.
 */
public class IgnorableErrorSampleStreamWrapper extends HlsSampleStreamWrapper {

    /**
     * Forwards every argument to HlsSampleStreamWrapper in the same order; muxedAudioFormat may be
     * null.
     */
    public IgnorableErrorSampleStreamWrapper(int trackType,
                                             HlsSampleStreamWrapper.Callback callback, HlsChunkSource chunkSource, Map<String, DrmInitData> overridingDrmInitData,
                                             Allocator allocator, long positionUs, @Nullable Format muxedAudioFormat,
                                             DrmSessionManager drmSessionManager,
                                             DrmSessionEventListener.EventDispatcher drmEventDispatcher,
                                             LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                             MediaSourceEventListener.EventDispatcher eventDispatcher,
                                             int metadataType
    ) {
        super(trackType, callback, chunkSource, overridingDrmInitData, allocator, positionUs, muxedAudioFormat, drmSessionManager,
                drmEventDispatcher, loadErrorHandlingPolicy, eventDispatcher, metadataType);
    }

    /**
     * ExceptionClassifier is consulted on every failed load, regardless of errorCount. An error it
     * deems ignorable therefore never reaches the superclass or the load error handling policy,
     * however often it repeats.
     */
    @Override
    public com.google.android.exoplayer2.upstream.Loader.LoadErrorAction onLoadError(Chunk loadable, long elapsedRealtimeMs,
                                                                         long loadDurationMs, IOException error, int errorCount
    ) {
        if (ExceptionClassifier.isIgnorable(error)) {
            return com.google.android.exoplayer2.upstream.Loader.d;
        }
        // Every other error goes to the superclass with the arguments unchanged, where the
        // loadErrorHandlingPolicy given at construction is held.
        return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
    }
}
