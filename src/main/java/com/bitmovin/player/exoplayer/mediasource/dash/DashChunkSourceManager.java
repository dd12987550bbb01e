/*
 * Extends ExoPlayer's DASH source with a low-latency flag, a target buffer and a time delegate.
 * The nested factory collects these through chainable setters and hands them, with its inherited
 * fields, to the constructor in createMediaSource. Once each manifest load has finished, a dynamic
 * manifest has its elapsed-realtime offset replaced by the delegate's. createPeriod then builds
 * each period from the current manifest and offset, numbering periods in creation order.
 */
package com.bitmovin.player.exoplayer.mediasource.dash;

import com.bitmovin.player.exoplayer.mediasource.dash.media.DashTimeDelegate;
import com.bitmovin.player.source.dash.BitmovinDashMediaPeriod;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * The player's DASH source: its periods are BitmovinDashMediaPeriods, and live streams use the
 * time delegate's clock offset and the low-latency and buffer settings of the factory.
 */
public class DashChunkSourceManager extends DashMediaSource {
    /**
     * Makes the player's DASH sources, with its live settings.
     */
    public static class DashChunkSourceManagerFactory extends DashMediaSource.Factory {
        /**
         * Defaults are low latency off, a null target buffer and no delegate. They are read only
         * in createMediaSource, so set them before calling it.
         */
        private boolean lowLatencyEnabled;
        private Integer targetBufferMs;
        private DashTimeDelegate timeDelegate;

        public DashChunkSourceManagerFactory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            super(chunkSourceFactory, manifestDataSourceFactory);
        }

        /**
         * Each setter returns this so calls chain, e.g.
         * setLowLatencyEnabled(true).setTargetBufferMs(3000).createMediaSource(item).
         */
        public DashChunkSourceManagerFactory setLowLatencyEnabled(boolean lowLatencyEnabled) {
            this.lowLatencyEnabled = lowLatencyEnabled;
            return this;
        }

        /**
         * A boxed Integer, so null means no target was set; the value is passed to the source
         * unchanged.
         */
        public DashChunkSourceManagerFactory setTargetBufferMs(Integer targetBufferMs) {
            this.targetBufferMs = targetBufferMs;
            return this;
        }

        /**
         * Without a delegate, onManifestLoaded keeps the offset the parent source holds.
         */
        public DashChunkSourceManagerFactory setTimeDelegate(DashTimeDelegate timeDelegate) {
            this.timeDelegate = timeDelegate;
            return this;
        }

        /**
         * Overridden only to narrow the return type so the call chains with this factory's
         * setters; the behaviour is the parent's.
         */
        @Override
        public DashChunkSourceManagerFactory setLivePresentationDelayMs(long livePresentationDelayMs, boolean overridesManifest) {
            super.setLivePresentationDelayMs(livePresentationDelayMs, overridesManifest);
            return this;
        }

        @Override
        public DashChunkSourceManager createMediaSource(MediaItem mediaItem) {
            // Uses a new DashManifestParser when none was set and a DRM manager from
            // mediaSourceDrmHelper for this item when none was given; the item goes through
            // withStreamKeys first.
            return new DashChunkSourceManager(withStreamKeys(mediaItem), chunkSourceFactory, manifestDataSourceFactory,
                    manifestParser != null ? manifestParser : new com.google.android.exoplayer2.source.dash.manifest.DashManifestParser(),
                    compositeSequenceableLoaderFactory,
                    drmSessionManager != null ? drmSessionManager : mediaSourceDrmHelper.create(mediaItem),
                    loadErrorHandlingPolicy, livePresentationDelayMs, lowLatencyEnabled, targetBufferMs, timeDelegate);
        }
    }

    private final boolean lowLatencyEnabled;
    private final Integer targetBufferMs;
    private final DashTimeDelegate timeDelegate;
    /**
     * Each new period receives the current value and then it is incremented, so ids run 0, 1, 2 in
     * creation order for this source and are never reset.
     */
    private int nextPeriodId;

    protected DashChunkSourceManager(MediaItem mediaItem, DashChunkSource.Factory chunkSourceFactory,
                                     DataSource.Factory manifestDataSourceFactory,
                                     ParsingLoadable.Parser<? extends DashManifest> manifestParser,
                                     CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory,
                                     DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                                     long livePresentationDelayMs, boolean lowLatencyEnabled, Integer targetBufferMs,
                                     DashTimeDelegate timeDelegate) {
        super(mediaItem, chunkSourceFactory, manifestDataSourceFactory, manifestParser, compositeSequenceableLoaderFactory,
                drmSessionManager, loadErrorHandlingPolicy, livePresentationDelayMs);
        this.lowLatencyEnabled = lowLatencyEnabled;
        this.targetBufferMs = targetBufferMs;
        this.timeDelegate = timeDelegate;
    }

    /**
     * Neither setting is read inside this class; both are kept for code that holds the source.
     */
    public boolean isLowLatencyEnabled() {
        return lowLatencyEnabled;
    }

    public Integer getTargetBufferMs() {
        return targetBufferMs;
    }

    @Override
    protected void onManifestLoaded(DashManifest loaded) {
        // The parent's handling runs first and the offset is overwritten only afterwards, so the
        // delegate's value is the one left in place.
        super.onManifestLoaded(loaded);
        // Only dynamic (live) manifests take the delegate's offset; static manifests and sources
        // without a delegate keep the inherited value.
        if (timeDelegate != null && loaded.dynamic) {
            elapsedRealtimeOffsetMs = timeDelegate.getElapsedRealtimeOffsetMs();
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        // Each period gets the next id, the current manifest, period index 0 and the offset as it
        // stands when the period is made.
        return new BitmovinDashMediaPeriod(nextPeriodId++, manifest, 0, chunkSourceFactory, mediaTransferListener, drmSessionManager,
                createDrmEventDispatcher(id), loadErrorHandlingPolicy, createEventDispatcher(id), elapsedRealtimeOffsetMs, this,
                allocator, compositeSequenceableLoaderFactory, this);
    }
}
