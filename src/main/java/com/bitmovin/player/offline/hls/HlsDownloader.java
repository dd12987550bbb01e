/*
 * Sets up the shared offline downloader for HLS content. The playlist URL of the source item is
 * loaded through a default HlsMediaSource, which is wrapped in a DownloadHelper tagged with the
 * HLS download mime type. mapGroupIndex resolves a track by building a single-track selection over
 * the helper's first period and asking that prepared media period for the matching stream keys.
 * The group index of the first key returned is the result. Persisted stream keys are restored only
 * when the object already is a StreamKey.
 */
package com.bitmovin.player.offline.hls;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.offline.download.DownloadHelperKt;
import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.download2.AbstractOfflineContentDownloader;
import com.bitmovin.player.offline.serialization.Persistable;
import com.bitmovin.player.util.DownloadType;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class HlsDownloader extends AbstractOfflineContentDownloader {

    private final static Logger LOG = LoggerFactory.getLogger(HlsDownloader.class);

    public HlsDownloader(@NonNull OfflineContent offlineContent,
                         @NonNull String contentId,
                         @NonNull Context context,
                         int scheduleInMs) {
        super(offlineContent, contentId, context, scheduleInMs);
    }

    @Override
    protected Uri getSourceUri(SourceItem media) {
        return Uri.parse(media.getHlsSource().getUrl());
    }

    @NonNull
    @Override
    protected String getCustomCacheKey() {
        return DownloadType.Hls.getMimeType();
    }

    /**
     * Needs a prepared helper, because it reads the track groups of period 0 and the helper's
     * first media period.
     */
    @Override
    protected int mapGroupIndex(int trackGroupIndex, int trackInGroup) {
        List<TrackSelection> list = new ArrayList<>();
        // Selects exactly one track: index trackInGroup within the track group at trackGroupIndex
        // of period 0.
        final FixedTrackSelection trackSelection = new FixedTrackSelection(getDownloadHelper().getTrackGroups(0).get(trackGroupIndex), trackInGroup);
        list.add(trackSelection);
        // The media period translates the selection into stream keys that refer to its own
        // grouping, which can differ from the track group index passed in.
        final List<StreamKey> streamKeys = getDownloadHelper().mediaPreparer.mediaPeriods[0].getStreamKeys(list);
        // When the period returns no key, the track group index is used as the result unchanged,
        // and the miss is logged at info level.
        if (streamKeys.isEmpty()) {
            LOG.info("Could not find StreamKey for track  " + trackGroupIndex + ":" + trackInGroup);
            return trackGroupIndex;
        }

        // The group index of the stream key is the resolved group index
        final StreamKey streamKey = streamKeys.get(0);
        return streamKey.groupIndex;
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
    @NonNull
    protected DownloadHelper createDownloadHelper(DataSource.Factory dataSourceFactory) {
        // No manifest parser is set, so the factory's default playlist parsing is used.
        com.google.android.exoplayer2.source.hls.HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(getUri());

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
}
