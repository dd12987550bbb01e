/*
 * Sets up the shared offline downloader for DASH content. The DASH URL of the source item is
 * loaded through a DashMediaSource that uses a custom manifest parser, and that source is wrapped
 * in a DownloadHelper tagged with the DASH download mime type. Once the helper is prepared,
 * onHelperPrepared builds a DashTrackGroupMapping from the manifest's first period. mapGroupIndex
 * then reads that mapping to turn a track group and a track within it into an adaptation set
 * index. Persisted stream keys are restored only when the persisted object already is a StreamKey.
 */
package com.bitmovin.player.offline.dash;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.offline.download.DownloadHelperKt;
import com.bitmovin.player.dash.manifest.BitmovinDashParser;
import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.download2.AbstractOfflineContentDownloader;
import com.bitmovin.player.offline.serialization.Persistable;
import com.bitmovin.player.util.DownloadType;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.List;

public class DashDownloader extends AbstractOfflineContentDownloader {

    /**
     * Supplied through the package-private constructor; the public constructor passes a new
     * DashTrackGroupMapper.
     */
    private DashTrackGroupMapper trackGroupMapper;
    /**
     * Set only in onHelperPrepared. mapGroupIndex dereferences it, so mapGroupIndex must not run
     * before onHelperPrepared has.
     */
    private DashTrackGroupMapping trackGroupMapping;

    public DashDownloader(@NonNull OfflineContent offlineContent,
                          @NonNull String contentId,
                          @NonNull Context context,
                          int scheduleInMs) {
        this(offlineContent, contentId, context, scheduleInMs, new DashTrackGroupMapper());
    }

    /**
     * Lets a caller choose the mapper that onHelperPrepared uses to build the track group mapping.
     */
    DashDownloader(@NonNull OfflineContent offlineContent,
                   @NonNull String contentId,
                   @NonNull Context context,
                   int scheduleInMs,
                   DashTrackGroupMapper trackGroupMapper) {
        super(offlineContent, contentId, context, scheduleInMs);
        this.trackGroupMapper = trackGroupMapper;
    }

    @Override
    protected Uri getSourceUri(SourceItem media) {
        return Uri.parse(media.getDashSource().getUrl());
    }

    @NonNull
    @Override
    protected DownloadHelper createDownloadHelper(DataSource.Factory dataSourceFactory) {
        // The manifest is read with BitmovinDashParser instead of the factory's default parser, so
        // the period and adaptation sets that onHelperPrepared later reads come from that parser.
        com.google.android.exoplayer2.source.dash.DashMediaSource mediaSource = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(dataSourceFactory)
                .setManifestParser(new BitmovinDashParser())
                .createMediaSource(getUri());

        // The media item's mime type is the DASH download type's mime type, the same value
        // getCustomCacheKey returns.
        MediaItem.Builder metadata = new MediaItem.Builder();
        metadata
                .setUri(getUri())
                .setMimeType(getCustomCacheKey());

        // Uses the default track selector parameters and an empty renderer capabilities array.
        return DownloadHelperKt.createDownloadHelper(metadata.build(),
                mediaSource,
                DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS,
                new RendererCapabilities[0]);
    }

    @Override
    protected String getCustomCacheKey() {
        return DownloadType.Dash.getMimeType();
    }

    @Override
    protected int mapGroupIndex(int trackGroupIndex, int trackInGroup) {
        // Walks through the adaptation sets of the track group until the one holding the track is reached
        final int[] setIndices = trackGroupMapping.getAdaptionSetIndicesPerTrackGroup().get(trackGroupIndex);
        final List<AdaptationSet> adaptationSets = trackGroupMapping.getAdaptationSets();
        int indexInPeriodGroups = 0;
        int setIndexPosition = 0;
        int adaptationSetIndex = setIndices[setIndexPosition];
        // The first adaptation set's representation count is the first upper bound that
        // trackInGroup is checked against.
        int numberOfTracksBelongingToAdaptionSetIndex = adaptationSets.get(adaptationSetIndex).representations.size();

        // Tracks of a group are numbered across its adaptation sets' representations, in
        // setIndices order. Example: setIndices {2, 5}, where set 2 has 3 representations and set
        // 5 has 2. For trackInGroup 4, the check 4 >= 0 + 3 holds, so the offset becomes 3 and set
        // 5 is tried; then 4 >= 3 + 2 fails, so 5 is returned. trackInGroup 1 returns 2.
        while (trackInGroup >= indexInPeriodGroups + numberOfTracksBelongingToAdaptionSetIndex) {
            indexInPeriodGroups += numberOfTracksBelongingToAdaptionSetIndex;
            adaptationSetIndex = setIndices[++setIndexPosition];
            numberOfTracksBelongingToAdaptionSetIndex = trackGroupMapping.getAdaptationSets().get(adaptationSetIndex).representations.size();
        }

        // The result is an index into the period's adaptation set list, not a track group index.
        return adaptationSetIndex;
    }

    @Nullable
    @Override
    protected StreamKey createStreamKey(Persistable persistable) {
        // Any other persistable type yields null.
        if (persistable instanceof StreamKey) {
            return (StreamKey) persistable;
        }
        return null;
    }

    @Override
    protected void onHelperPrepared() {
        // The cast holds because the helper was built from a DashMediaSource.
        com.google.android.exoplayer2.source.dash.manifest.DashManifest manifest = (com.google.android.exoplayer2.source.dash.manifest.DashManifest) getDownloadHelper().getManifest();
        // Only the first period is mapped, so the indices from mapGroupIndex refer to that
        // period's adaptation sets.
        final com.google.android.exoplayer2.source.dash.manifest.Period period = manifest.getPeriod(0);
        trackGroupMapping = trackGroupMapper.createTrackGroupMapping(period);
    }
}
