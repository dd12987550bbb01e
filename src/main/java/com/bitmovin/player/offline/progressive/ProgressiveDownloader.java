/*
 * Downloads single-file progressive content, plus subtitles handled by the base class. The MP4
 * video's state is kept in its own field, separate from offlineState. initialize resets that
 * field, onTrackStatesLoaded restores it from persisted ranks, and download callbacks and removals
 * update it; getOptions then reports it together with the thumbnail entry. For MP4 updates
 * offlineState is forced to NOT_DOWNLOADED, while WebVTT subtitle updates go through the base
 * class's state methods. A download action adds a request, and a delete action adds a track id,
 * both under the fixed stream key (0, 0, 0).
 */
package com.bitmovin.player.offline.progressive;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.bitmovin.player.config.media.ProgressiveSource;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.offline.download.DownloadHelperKt;
import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.DownloadRequestData;
import com.bitmovin.player.offline.download2.DownloadKeys;
import com.bitmovin.player.offline.download2.OfflineContentDownloader;
import com.bitmovin.player.offline.options.OfflineContentOptions;
import com.bitmovin.player.offline.options.OfflineOptionEntryAction;
import com.bitmovin.player.offline.options.OfflineOptionEntryState;
import com.bitmovin.player.offline.options.ThumbnailOfflineOptionEntry;
import com.bitmovin.player.offline.serialization.TrackState;
import com.bitmovin.player.util.DownloadType;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

public class ProgressiveDownloader extends OfflineContentDownloader {

    /**
     * State of the MP4 video download. It is kept apart from offlineState, which MP4 updates set
     * to NOT_DOWNLOADED.
     */
    private OfflineOptionEntryState state;

    public ProgressiveDownloader(@NonNull OfflineContent offlineContent,
                                 @NonNull String contentId,
                                 @NonNull Context context,
                                 int scheduleInMs) {
        super(offlineContent, contentId, context, scheduleInMs);
    }

    @Override
    protected void onTrackStatesLoaded(TrackState[] trackStates) {
        // Each track state that applyTrackState does not accept replaces the video state with the
        // state decoded from its rank. If several are rejected, the last one wins.
        for(TrackState trackState: trackStates) {
            if (!applyTrackState(trackState)) {
                state = DownloadKeys.stateFromCode(trackState.getRank());
            }
        }
    }

    @CallSuper
    @Override
    protected void onDownloadStateChanged(@NonNull Download download) {
        super.onDownloadStateChanged(download);
        boolean isFailedAndNeedsRedownload = false;

        if (Util.matchesMimeType(download.request.mimeType, DownloadType.ContainerType.Mp4.getMimeType())) {
            // The new state is resolved from the current video state and the download's state. Any
            // change sets the flag that, for a download not yet completed, leads to
            // notifyCancelled.
            final OfflineOptionEntryState newState = DownloadKeys.resolveState(state, download.state);

            if (newState != state) {
                isFailedAndNeedsRedownload = true;
            }

            offlineState = OfflineOptionEntryState.NOT_DOWNLOADED; // always say, it is not downloaded
            state = newState;
        } else if (Util.matchesMimeType(download.request.mimeType, DownloadType.SubtitleType.WebVtt.getMimeType())) {
            // For subtitles, the flag comes from the base class's updateStateFromDownload result.
            isFailedAndNeedsRedownload = updateStateFromDownload(download);
        }

        // 3 is the completed download state
        if (isFailedAndNeedsRedownload && download.state != 3) {
            notifyCancelled();
        }
    }

    @CallSuper
    @Override
    protected void removeDownload(@NonNull Download download) {
        super.removeDownload(download);

        if (Util.matchesMimeType(download.request.mimeType, DownloadType.ContainerType.Mp4.getMimeType())) {
            // Removing the MP4 resets both the video state and offlineState. A subtitle removal
            // instead recomputes offlineState through the base class.
            state = offlineState = OfflineOptionEntryState.NOT_DOWNLOADED;
        } else if (Util.matchesMimeType(download.request.mimeType, DownloadType.SubtitleType.WebVtt.getMimeType())) {
            updateOfflineState();
        }
    }

    @Override
    protected void initialize() {
        this.state = OfflineOptionEntryState.NOT_DOWNLOADED;
    }

    @Override
    protected Uri getSourceUri(SourceItem media) {
        // Only the first progressive source is used. An empty list makes get(0) throw.
        ProgressiveSource progressiveSource = media.getProgressiveSources().get(0);
        return Uri.parse(progressiveSource.getUrl());
    }

    @NonNull
    @Override
    protected DownloadHelper createDownloadHelper(DataSource.Factory dataSourceFactory) {
        ProgressiveMediaSource mediaSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(getUri());

        MediaItem.Builder metadata = new MediaItem.Builder();
        // The request is tagged with the MP4 container mime type, which is the type
        // onDownloadStateChanged and removeDownload match on to recognise the video download.
        metadata.setUri(getUri()).setMimeType(DownloadType.ContainerType.Mp4.getMimeType());

        return DownloadHelperKt.createDownloadHelper(metadata.build(), mediaSource,
                DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS,
                new RendererCapabilities[0]);
    }

    @Override
    @NonNull
    public OfflineContentOptions getOptions() {
        // Throws IllegalStateException unless isDownloading() is true.
        if (!isDownloading()) {
            throw new IllegalStateException("DownloadHandler not prepared");
        }

        final ThumbnailOfflineOptionEntry thumbnailTrack = getThumbnailEntry();
        return DownloadKeys.createThumbnailOptions(state, thumbnailTrack);
    }

    @Override
    public List<DownloadRequest> getDownloadRequests(@NonNull OfflineContentOptions selected) {
        // A new list is built, so adding the video request leaves the base class's result
        // untouched. The custom data ties the request to this offline content and its
        // contentIndex.
        final List<DownloadRequest> requests = new ArrayList<>(super.getDownloadRequests(selected));
        final byte[] customData = DownloadRequestData.create(getOfflineContent(), contentIndex);

        OfflineOptionEntryAction videoAction = DownloadKeys.getVideoAction(selected);

        // With no video action chosen, only the base class's requests are returned.
        if (videoAction == null) {
            return requests;
        }

        switch (videoAction) {
            case DOWNLOAD:
                // The id comes from the fixed key (0, 0, 0), the same key getSelectedTrackIds uses
                // for DELETE, so both refer to the one progressive file. Only DOWNLOAD adds a
                // request here.
                DownloadRequest.Builder progressiveRequestBuilder = new DownloadRequest.Builder(getStreamKeyId(new StreamKey(0, 0, 0)),
                        getUri());
                progressiveRequestBuilder.setMimeType(DownloadType.ContainerType.Mp4.getMimeType());
                progressiveRequestBuilder.setData(customData);
                requests.add(progressiveRequestBuilder.build());
                break;
        }

        return requests;
    }

    @NonNull
    @Override
    public List<String> getSelectedTrackIds(@NonNull OfflineContentOptions selected) {
        // Builds on a copy of the base class's ids.
        final List<String> selectedTrackIds = new ArrayList<>(super.getSelectedTrackIds(selected));

        OfflineOptionEntryAction videoAction = DownloadKeys.getVideoAction(selected);

        if (videoAction == null) {
            return selectedTrackIds;
        }

        switch (videoAction) {
            case DELETE:
                // Only DELETE adds the video's id; any other action leaves the list as the base
                // class built it.
                selectedTrackIds.add(getStreamKeyId(new StreamKey(0, 0, 0)));
                break;
        }

        return selectedTrackIds;
    }
}
