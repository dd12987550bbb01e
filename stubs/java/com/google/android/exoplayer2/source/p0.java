// Stand-in for ExoPlayer's source.SingleSampleMediaSource; the callers name it p0 and its Factory c_2 (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * A source of one sample (a side-loaded subtitle file) of known duration.
 */
public class p0 extends BaseMediaSource {
    /**
     * Makes single-sample sources.
     */
    public static class c_2 {
        protected final DataSource.Factory dataSourceFactory;
        protected LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        protected boolean treatLoadErrorsAsEndOfStream;
        protected Object tag;
        protected String trackId;

        public c_2(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public c_2 setTreatLoadErrorsAsEndOfStream(boolean treatLoadErrorsAsEndOfStream) {
            this.treatLoadErrorsAsEndOfStream = treatLoadErrorsAsEndOfStream;
            return this;
        }

        public p0 createMediaSource(MediaItem.Subtitle subtitle, long durationUs) {
            return new p0(trackId, subtitle, dataSourceFactory, durationUs, loadErrorHandlingPolicy,
                    treatLoadErrorsAsEndOfStream, tag);
        }

        public p0 createMediaSource(Uri uri, Format format, long durationUs) {
            // Writes format.id into the factory's track id, so it stays the id of later sources
            // from this factory; ExoPlayer's factory uses format.id for that one source, keeps its
            // own track id and requires a sample MIME type.
            trackId = format.id != null ? format.id : trackId;
            return createMediaSource(new MediaItem.Subtitle(uri, format.sampleMimeType, format.language,
                    format.selectionFlags, format.label), durationUs);
        }
    }

    protected final DataSpec dataSpec;
    protected final DataSource.Factory dataSourceFactory;
    protected final Format format;
    protected final long durationUs;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final boolean treatLoadErrorsAsEndOfStream;
    protected final Object tag;
    protected TransferListener transferListener;

    protected p0(String trackId, MediaItem.Subtitle subtitle, DataSource.Factory dataSourceFactory, long durationUs,
                 LoadErrorHandlingPolicy loadErrorHandlingPolicy, boolean treatLoadErrorsAsEndOfStream, Object tag) {
        this.dataSourceFactory = dataSourceFactory;
        this.durationUs = durationUs;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.treatLoadErrorsAsEndOfStream = treatLoadErrorsAsEndOfStream;
        this.tag = tag;
        this.dataSpec = new DataSpec(subtitle.uri, DataSpec.HTTP_METHOD_GET, null, 0, 0, -1, null, DataSpec.FLAG_ALLOW_GZIP);
        this.format = new Format(trackId, subtitle.label, subtitle.language, subtitle.selectionFlags, 0, Format.NO_VALUE,
                null, null, subtitle.mimeType, null, null, Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE,
                Format.NO_VALUE, Format.NO_VALUE, Format.OFFSET_SAMPLE_RELATIVE);
    }

    @Override
    public MediaItem getMediaItem() {
        // The item's URI is the subtitle's here; ExoPlayer's item has an empty URI, the subtitle
        // URI as media id and the subtitle in its list.
        return new MediaItem.Builder().setUri(dataSpec.uri).setTag(tag).build();
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        this.transferListener = mediaTransferListener;
        refreshSourceInfo(new SinglePeriodTimeline(durationUs, true, false, null));
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return new SingleSampleMediaPeriod(dataSpec, dataSourceFactory, transferListener, format, durationUs,
                loadErrorHandlingPolicy, createEventDispatcher(id), treatLoadErrorsAsEndOfStream);
    }

    @Override
    protected void releaseSourceInternal() {
    }
}
