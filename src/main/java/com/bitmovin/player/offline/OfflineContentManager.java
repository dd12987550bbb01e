package com.bitmovin.player.offline;

import android.content.Context;

import com.bitmovin.player.R;
import com.bitmovin.player.config.drm.DRMConfiguration;
import com.bitmovin.player.config.drm.WidevineConfiguration;
import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.offline.dash.DashDownloader;
import com.bitmovin.player.offline.download.OfflineDownloadManager;
import com.bitmovin.player.offline.download2.OfflineDownloadListener;
import com.bitmovin.player.offline.download2.OfflineDownloader;
import com.bitmovin.player.offline.hls.HlsDownloader;
import com.bitmovin.player.offline.license.LicenseHolderFactory;
import com.bitmovin.player.offline.options.OfflineContentOptions;
import com.bitmovin.player.offline.progressive.ProgressiveDownloader;
import com.bitmovin.player.offline.service.download.DownloadFormats;
import com.bitmovin.player.offline.service.download.DownloadTask;
import com.bitmovin.player.offline.smooth.SmoothStreamingDownloader;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Public entry of the offline part: one manager per content (a source kept under an id in a root
 * folder). It lists the content's tracks as options, downloads and deletes the chosen ones through
 * the content's download manager, and tells its listener about progress and state. For a Widevine
 * source the offline licence is fetched once the tracks are downloaded, and dropped with them. Its
 * companion holds the offline settings shared by every download.
 */
public class OfflineContentManager {
    public static final Companion Companion = new Companion();
    private static OfflineConfiguration offlineConfiguration = new OfflineConfiguration(2);
    private static final ExecutorService licenceExecutor = Executors.newSingleThreadExecutor();

    private final OfflineContent offlineContent;
    private final String userAgent;
    private final OfflineDownloader downloader;
    private final OfflineDownloadManager downloadManager;
    private final OfflineDownloadListener listener;

    public OfflineContentManager(SourceItem sourceItem, String location, String id, OfflineDownloadListener listener,
                                 Context context) {
        this.offlineContent = new OfflineContent(id, location, sourceItem);
        this.listener = listener;
        this.userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        switch (sourceItem.getType()) {
            case DASH:
                downloader = new DashDownloader(offlineContent, userAgent, context, 0);
                break;
            case HLS:
                downloader = new HlsDownloader(offlineContent, userAgent, context, 0);
                break;
            case SMOOTH:
                downloader = new SmoothStreamingDownloader(offlineContent, userAgent, context, 0);
                break;
            default:
                downloader = new ProgressiveDownloader(offlineContent, userAgent, context, 0);
                break;
        }
        downloader.setListener(new LicensingListener());
        downloadManager = com.bitmovin.player.offline.download2.OfflineDownloadManager.instance
                .getDownloadManager(offlineContent, context, userAgent);
    }

    /** Whether the source's manifest is read, so options can be listed. */
    public boolean isPrepared() {
        return downloader.isPrepared();
    }

    /** The content's tracks with their states; throws while the manifest is not read yet. */
    public OfflineContentOptions getOptions() {
        return downloader.getOptions();
    }

    /** Downloads the entries whose action is DOWNLOAD and deletes those whose action is DELETE. */
    public void process(OfflineContentOptions options) {
        com.bitmovin.player.offline.download2.OfflineDownloadManager hub = com.bitmovin.player.offline.download2.OfflineDownloadManager.instance;
        // Nothing is downloading: a new batch begins, its progress counts only its own tasks.
        if (!hub.hasCurrentDownloads()) {
            hub.startAll();
        }
        List<DownloadRequest> requests = downloader.getDownloadRequests(options);
        for (DownloadRequest request : requests) {
            downloadManager.addDownload(request);
        }
        if (!requests.isEmpty()) {
            listener.onStarted();
        }
        for (String id : downloader.getSelectedTrackIds(options)) {
            downloadManager.removeDownload(id);
        }
    }

    /** Deletes every download of this content (and so its files). */
    public void deleteAll() {
        String folder = OfflineContentUtils.getFolder(offlineContent);
        List<String> ids = new ArrayList<>();
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                if (download.request.id.startsWith(offlineContent.getContentID())) ids.add(download.request.id);
            }
        } catch (IOException e) {
            listener.onError(4001, folder);
        }
        for (String id : ids) {
            downloadManager.removeDownload(id);
        }
    }

    /** Stops this content's downloads until resume(); the listener hears onSuspended once it is confirmed. */
    public void suspend() {
        downloadManager.pauseDownloads();
    }

    /** Goes on with suspended downloads; the listener hears onResumed once they run again. */
    public void resume() {
        downloadManager.resumeDownloads();
    }

    /**
     * The content as a source to play offline: its downloaded tracks only, read from its cache, with
     * the key set id of its stored licence (null without one).
     */
    public OfflineSourceItem getOfflineSourceItem() {
        SourceItem source = offlineContent.getSourceItem();
        OfflineSourceItem item = new OfflineSourceItem(source.getAdaptiveSource(),
                OfflineContentUtils.getCacheDirectory(offlineContent), OfflineContentUtils.getTrackStateFile(offlineContent),
                LicenseHolderFactory.create(OfflineContentUtils.getLicenseFile(offlineContent)).getLicense(), true);
        for (DRMConfiguration drmConfiguration : source.getDrmConfigurations()) {
            item.addDRMConfiguration(drmConfiguration);
        }
        return item;
    }

    /** Ends this manager's work with the content; what was downloaded stays. */
    public void release() {
        downloader.release();
    }

    /**
     * Hands the downloader's events on; a finished download or a removal first brings the offline
     * licence of a Widevine source in line with the tracks kept (fetched, or cleared with none).
     */
    private final class LicensingListener implements OfflineDownloadListener {
        private void withLicence(final Runnable then) {
            if (offlineContent.getSourceItem().getDrmConfiguration(WidevineConfiguration.UUID) == null) {
                then.run();
                return;
            }
            DownloadTask task = DownloadFormats.newDownloadTask(offlineContent, userAgent, new ArrayList<>());
            task.setListener(new DownloadTask.DownloadListener() {
                @Override
                public void onComplete(String contentId, boolean result) {
                    then.run();
                }

                @Override
                public void onError(String contentId, Exception e) {
                    listener.onError(4000, String.valueOf(e.getMessage()));
                }
            });
            licenceExecutor.execute(task);
        }

        @Override
        public void onStarted() {
            listener.onStarted();
        }

        @Override
        public void onProgress(float progress) {
            listener.onProgress(progress);
        }

        @Override
        public void onError(int code, String... messages) {
            listener.onError(code, messages);
        }

        @Override
        public void onCompleted() {
            withLicence(listener::onCompleted);
        }

        @Override
        public void onCancelled() {
            withLicence(listener::onCancelled);
        }

        @Override
        public void onStopped() {
            withLicence(listener::onStopped);
        }

        @Override
        public void onSuspended() {
            listener.onSuspended();
        }

        @Override
        public void onResumed() {
            listener.onResumed();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public OfflineConfiguration getOfflineConfiguration() {
            return offlineConfiguration;
        }

        public void setOfflineConfiguration(OfflineConfiguration configuration) {
            offlineConfiguration = configuration;
        }
    }
}
