/*
 * Subtitle media source whose periods are ErrorFilteringSingleSampleSource instances. The nested
 * Factory copies its inherited configuration fields into a new SubtitleMediaSource. createPeriod
 * builds each period from the values the superclass constructor stored, plus an event dispatcher
 * for the given period id.
 */
package com.bitmovin.player.playback;

import com.bitmovin.player.mediasource.ErrorFilteringSingleSampleSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.p0;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import kotlin.jvm.internal.Intrinsics;

public final class SubtitleMediaSource extends p0 {

    public static final class Factory extends p0.c_2 {
        public Factory(DataSource.Factory dataSourceFactory) {
            super(dataSourceFactory);
            // Java requires the super call first, so this check only runs after the argument has
            // already been passed on. A null still ends construction with an exception from the
            // Kotlin intrinsic.
            Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
        }

        @Override
        public SubtitleMediaSource createMediaSource(MediaItem.Subtitle subtitle, long durationUs) {
            Intrinsics.checkNotNullParameter(subtitle, "subtitle");
            // trackId and tag are not checked and may be null. The data source factory and load
            // error policy must be set, or the intrinsic checks throw.
            String trackId = this.trackId;
            DataSource.Factory dataSourceFactory = this.dataSourceFactory;
            Intrinsics.checkNotNullExpressionValue(dataSourceFactory, "dataSourceFactory");
            LoadErrorHandlingPolicy loadErrorHandlingPolicy = this.loadErrorHandlingPolicy;
            Intrinsics.checkNotNullExpressionValue(loadErrorHandlingPolicy, "loadErrorHandlingPolicy");
            boolean treatLoadErrorsAsEndOfStream = this.treatLoadErrorsAsEndOfStream;
            Object tag = this.tag;
            return new SubtitleMediaSource(trackId, subtitle, dataSourceFactory, durationUs, loadErrorHandlingPolicy, treatLoadErrorsAsEndOfStream, tag);
        }
    }

    public SubtitleMediaSource(String trackId,
                               MediaItem.Subtitle subtitle,
                               DataSource.Factory dataSourceFactory,
                               long durationUs,
                               LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                               boolean treatLoadErrorsAsEndOfStream,
                               Object tag) {
        super(trackId, subtitle, dataSourceFactory, durationUs, loadErrorHandlingPolicy, treatLoadErrorsAsEndOfStream, tag);
        // The ordering is the same as in Factory: these checks follow super, so they reject nulls
        // only after the superclass has received them.
        Intrinsics.checkNotNullParameter(subtitle, "subtitle");
        Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
        Intrinsics.checkNotNullParameter(loadErrorHandlingPolicy, "loadErrorHandlingPolicy");
    }

    @Override
    public ErrorFilteringSingleSampleSource createPeriod(MediaSource.MediaPeriodId id, Allocator allocator, long startPositionUs) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(allocator, "allocator");
        // Each call builds a new period. createEventDispatcher(id) ties its events to this period
        // id, and the other arguments are the values the superclass kept from construction.
        return new ErrorFilteringSingleSampleSource(
                this.dataSpec,
                this.dataSourceFactory,
                this.transferListener,
                this.format,
                this.durationUs,
                this.loadErrorHandlingPolicy,
                this.createEventDispatcher(id),
                this.treatLoadErrorsAsEndOfStream);
    }
}
