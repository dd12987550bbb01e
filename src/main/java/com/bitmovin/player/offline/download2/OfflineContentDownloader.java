/*
 * Tracks the download of one offline content item through a download manager and reports progress,
 * state and errors to one optional listener. Construction starts a private handler thread,
 * registers network and download listeners and a progress callback, and posts preparation of the
 * download helper to that thread. It then calls the subclass hook initialize. When preparation
 * succeeds, the subclass hook runs, saved track states are read, and every stored download is
 * replayed through the same path that live changes use; only downloads of this content's source
 * URI or its WebVTT thumbnail track are acted on. A read-write lock and the released flag make
 * every callback return early after release, which takes the write lock.
 */
package com.bitmovin.player.offline.download2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bitmovin.player.config.media.SourceItem;
import com.bitmovin.player.config.track.ThumbnailTrack;
import com.bitmovin.player.config.track.Track;
import com.bitmovin.player.http.ContextDataSourceFactory;
import com.bitmovin.player.offline.download.OfflineStateListener;
import com.bitmovin.player.offline.download.OfflineDownloadManager;
import com.bitmovin.player.offline.DownloadRequestData;
import com.bitmovin.player.offline.OfflineContent;
import com.bitmovin.player.offline.OfflineContentUtils;
import com.bitmovin.player.offline.OfflineFlags;
import com.bitmovin.player.offline.options.OfflineContentOptions;
import com.bitmovin.player.offline.options.OfflineOptionEntry;
import com.bitmovin.player.offline.options.OfflineOptionEntryAction;
import com.bitmovin.player.offline.options.OfflineOptionEntryState;
import com.bitmovin.player.offline.options.OfflineOptionsKt;
import com.bitmovin.player.offline.options.ThumbnailOfflineOptionEntry;
import com.bitmovin.player.offline.serialization.ThumbnailKey;
import com.bitmovin.player.offline.serialization.TrackState;
import com.bitmovin.player.offline.serialization.TrackStateStore;
import com.bitmovin.player.offline.serialization.TrackStateStoreKt;
import com.bitmovin.player.util.helpers.Util;
import com.bitmovin.player.util.DownloadType;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.StreamKey;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Subclasses supply the source URI, the download helper, the initialize step and the handling of
 * loaded track states; this base class handles the thumbnail track and the lock-guarded lifecycle.
 */
public abstract class OfflineContentDownloader implements OfflineDownloader {

    @NonNull private final DownloadProgressTracker progressTracker;
    @NonNull private final OfflineStateListener networkListener;

    @NonNull private final DownloadManager.Listener downloadListener;
    @NonNull private final OfflineContent offlineContent;
    @NonNull private final Uri sourceUri;
    @NonNull private final DownloadHelper downloadHelper;

    @Nullable private OfflineDownloadListener listener;

    @NonNull private final TrackStateStore trackStateFile;
    /**
     * Callbacks hold the read lock while they check released and act, and release takes the write
     * lock. So release waits for callbacks already running, and later callbacks see released set.
     */
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    /**
     * Set only after a successful prepare and cleared by onPrepareFailed; isDownloading and
     * isPrepared both report it.
     */
    private boolean initialized;
    private boolean stopped;
    /**
     * Records whether the last network report was a suspension, so onSuspended and onResumed reach
     * the listener only when that changes.
     */
    private boolean paused;
    private boolean released;

    /**
     * Thumbnail state read by getThumbnailEntry and changed by applyTrackState,
     * updateStateFromDownload and updateOfflineState.
     */
    @NonNull protected OfflineOptionEntryState offlineState = OfflineOptionEntryState.NOT_DOWNLOADED;

    private final DownloadHelper.Callback helperCallback = new DownloadHelper.Callback() {
        @Override
        public void onPrepared(@NonNull DownloadHelper helper) {
            OfflineContentDownloader.this.onPrepared();
        }

        @Override
        public void onPrepareError(@NonNull DownloadHelper helper, @NonNull IOException e) {
            onPrepareFailed();
        }
    };

    /**
     * Treats a value of 100 or more as complete: it first forwards the value as progress, then
     * reports completion and clears the tracker's tasks.
     */
    @NonNull private final Function1<Float, Unit> progressCallback = new Function1<Float, Unit>() {
        @Override
        public Unit invoke(Float progress) {
            notifyProgress(progress);
            if (progress >= 100) {
                notifyFinished();
                progressTracker.clearTasks();
            }

            return Unit.INSTANCE;
        }
    };

    @NonNull private final OfflineDownloadManager downloadManager;
    @NonNull private final com.google.android.exoplayer2.upstream.DataSource.Factory upstreamFactory;
    @NonNull private final com.google.android.exoplayer2.upstream.DataSource.Factory cacheFactory;

    public OfflineContentDownloader(
            @NonNull OfflineContent offlineContent,
            @NonNull String userAgent,
            @NonNull Context context,
            int contentIndex
    ) {
        this.offlineContent = offlineContent;
        this.contentIndex = contentIndex;
        // Network reads go through upstreamFactory; cacheFactory wraps it with the cache for this
        // content's directory, and the download helper is built on the cached factory.
        upstreamFactory = new ContextDataSourceFactory(context, userAgent, null);
        cacheFactory = new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(
                SimpleCacheProvider.instance.getCache(OfflineContentUtils.getCacheDirectory(offlineContent)),
                upstreamFactory);
        // getSourceUri and createDownloadHelper are abstract and are called from this constructor,
        // before any subclass field initializer runs, so they can rely only on their arguments.
        sourceUri = getSourceUri(offlineContent.getSourceItem());
        downloadHelper = createDownloadHelper(cacheFactory);
        trackStateFile = TrackStateStoreKt.create(OfflineContentUtils.getTrackStateFile(offlineContent));
        downloadManager = com.bitmovin.player.offline.download2.OfflineDownloadManager.instance.getDownloadManager(offlineContent, context, userAgent);
        progressTracker = DownloadProgressKt.createProgressTracker(downloadManager, 1000L);
        networkListener = new OfflineStateListener() {
            @Override
            public void onSuspended() {
                onNetworkLost();
            }

            @Override
            public void onResumed() {
                onNetworkRestored();
            }
        };
        downloadListener = new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(@NonNull DownloadManager downloadManager, @NonNull Download download, @Nullable Exception finalException) {
                onDownloadUpdated(download);
            }

            @Override
            public void onDownloadRemoved(@NonNull DownloadManager downloadManager, @NonNull Download download) {
                processRemoval(download);
            }

            @Override
            public void onInitialized(@NonNull DownloadManager downloadManager) {
                OfflineContentDownloader.this.onInitialized();
            }
        };

        // setupAsync posts helper preparation to the handler thread before initialize is called
        // here, so preparation may already be running on that thread while initialize executes.
        setupAsync();
        // initialize is abstract and runs from this constructor, before the subclass's own fields
        // are initialized.
        initialize();
    }

    private void setupAsync() {
        // The thread is started before a handler is built on it, because getLooper returns null
        // for a thread that has not been started.
        handlerThread.start();
        handler = DownloadKeys.createHandler(handlerThread);
        downloadManager.registerListener(networkListener);
        downloadManager.addListener(downloadListener);

        progressTracker.setProgressListener(progressCallback);

        // Preparation is started on the handler thread rather than on the constructing thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadHelper.prepare(helperCallback);
            }
        });
    }

    /**
     * The download manager and the helper can finish initializing in either order. This path
     * schedules a progress check only if preparation has already succeeded, and onPrepared covers
     * the opposite order.
     */
    private void onInitialized() {
        ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();
        readLock.lock();
        try {
            if (released) {
                return;
            }

            if (!isDownloading()) {
                return;
            }

            scheduleProgressCheck();

        } finally {
            readLock.unlock();
        }
    }

    private void onPrepared() {
        ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();
        readLock.lock();

        try {
            if (released) {
                return;
            }

            // Order matters: the subclass hook sees the prepared helper first, then track states
            // are loaded, then stored downloads are replayed. initialized stays false through all
            // three steps, so isDownloading reports false to any code they run.
            onHelperPrepared();

            loadTrackState();

            loadDownloads();

            initialized = true;
            stopped = false;

            // If the manager is not yet initialized, onInitialized schedules the check once it is.
            if (downloadManager.isInitialized()) {
                scheduleProgressCheck();
            }

        } finally {
            readLock.unlock();
        }
    }

    private void onPrepareFailed() {
        ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();
        readLock.lock();
        try {
            if (released) {
                return;
            }

            initialized = false;
            stopped = true;

            // Any preparation failure sends error code 1020; the downloader stays unprepared and
            // nothing here retries.
            notifyError(1020);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Passes each download in the manager's index through downloadListener, so it gets the same
     * filter and state handling as live changes. The read lock already held by onPrepared is taken
     * again reentrantly.
     */
    private void loadDownloads() {
        try {
            DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        downloadListener.onDownloadChanged(downloadManager, cursor.getDownload(), null);
                    } while (cursor.moveToNext());
                }
            } catch (Throwable throwable) {
                // The cursor is closed on both the failure path and the normal path; on failure
                // the original throwable is rethrown after closing.
                CloseableKt.closeFinally(cursor, throwable);
                throw throwable;
            }
            CloseableKt.closeFinally(cursor, null);
        } catch (IOException ex) {
            // A failed index read is only printed; preparation still completes, with no stored
            // downloads replayed.
            ex.printStackTrace();
        }
    }

    private void loadTrackState() {
        TrackState[] states;

        try {
            states = trackStateFile.read(OfflineFlags.STREAM_KEYS);
        } catch (IOException ex) {
            // On a read failure, error 4001 carries the file's path, and onTrackStatesLoaded is
            // skipped for this prepare.
            notifyError(4001, trackStateFile.getFile().getAbsolutePath());
            return;
        }

        onTrackStatesLoaded(states);
    }

    private void scheduleProgressCheck() {
        // Runs on the handler thread; refreshProgress is called only when the tracker reports
        // progress above 0.
        handler.post(new Runnable() {
            @Override
            public void run() {
                double progress = progressTracker.getProgress();
                if (progress > 0) {
                    refreshProgress();
                }
            }
        });
    }

    @NonNull
    protected final OfflineContent getOfflineContent() {
        return offlineContent;
    }

    @NonNull
    protected final DownloadProgressTracker getProgressTracker() {
        return progressTracker;
    }

    @NonNull
    public final Uri getUri() {
        return sourceUri;
    }

    @Nullable
    public final ThumbnailOfflineOptionEntry getThumbnailEntry() {
        // Returns null when the source has no thumbnail track; otherwise it returns an entry with
        // the track id and the current offlineState.
        SourceItem sourceItem = offlineContent.getSourceItem();
        ThumbnailTrack thumbnailTrack = sourceItem.getThumbnailTrack();
        if (thumbnailTrack != null) {
            return OfflineOptionsKt.createThumbnailEntry(thumbnailTrack.getId(), offlineState);
        }

        return null;
    }

    protected final int contentIndex;

    /**
     * Resets the state to NOT_DOWNLOADED and reports whether that changed it; for example,
     * DOWNLOADED gives true and NOT_DOWNLOADED gives false.
     */
    protected final boolean updateOfflineState() {
        OfflineOptionEntryState previousState = offlineState;
        offlineState = OfflineOptionEntryState.NOT_DOWNLOADED;

        return previousState != offlineState;
    }

    public void refreshProgress() {
        progressTracker.updateProgress();
    }

    protected final void notifyFinished() {
        // The listener is read once into a local, so a concurrent setListener or release between
        // the null check and the call cannot leave the call pointing at null.
        OfflineDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public void release() {
        ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();

        // ReentrantReadWriteLock cannot upgrade a read lock to the write lock. If this thread
        // holds read locks, as when release is called from inside a callback, they are dropped
        // first so writeLock can be acquired, and they are restored in the finally block. If the
        // thread already holds the write lock, nothing is dropped and the write lock is taken
        // again.
        int readLockCount = 0;

        int writeLockCount = readWriteLock.getWriteHoldCount();
        if (writeLockCount == 0) {
            readLockCount = readWriteLock.getReadHoldCount();
        }

        for (int count = 0; count < readLockCount; count++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = readWriteLock.writeLock();

        writeLock.lock();

        try {
            // A second release returns here, so the teardown runs once.
            if (released) {
                return;
            }

            released = true;
            listener = null;

            downloadManager.removeListener(downloadListener);
            downloadManager.unregisterListener(networkListener);

            progressTracker.setProgressListener(null);
            progressTracker.clearTasks();
            progressTracker.stopThread();

            // Pending progress checks and the preparation post are dropped before the thread
            // quits; the helper is released last.
            handler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            downloadHelper.release();
        } finally {
            for (int count = 0; count < readLockCount; count++) {
                readLock.lock();
            }

            writeLock.unlock();
        }
    }

    /**
     * Called once the download helper is prepared, before the track states and downloads are loaded.
     */
    protected void onHelperPrepared() {

    }

    protected final void notifyCancelled() {
        OfflineDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * A track was removed while other downloads of this content go on: the download stops but may
     * be restarted.
     */
    protected final void notifyRemoved() {
        OfflineDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onStopped();
        }
    }

    /**
     * Only a change from paused to running reaches the listener; repeated resumes are ignored.
     */
    protected final void onNetworkRestored() {
        if (!paused) {
            return;
        }

        paused = false;
        OfflineDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onResumed();
        }
    }

    /**
     * Only the first loss after running reaches the listener; repeated losses are ignored.
     */
    protected final void onNetworkLost() {
        if (paused) {
            return;
        }

        paused = true;
        OfflineDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onSuspended();
        }
    }

    @Override
    public boolean isDownloading() {
        return initialized;
    }

    protected final DownloadHelper getDownloadHelper() {
        return downloadHelper;
    }

    /**
     * Stops the tracker once the removed download was its last active task.
     */
    protected void removeDownload(@NonNull Download download) {
        progressTracker.removeTask(download.request.id);

        if (!progressTracker.hasActiveDownloads()) {
            progressTracker.stop();
        }
    }

    private void onDownloadUpdated(@NonNull Download download) {
        final ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();
        readLock.lock();
        try {
            if (released) {
                return;
            }

            // Acts only on downloads whose URI is this content's source URI, or on WebVTT
            // downloads whose URI string equals the thumbnail track URL. A WebVTT download with
            // any other URI, or any other download with a different URI, is skipped.
            if (!Intrinsics.areEqual(download.request.uri, sourceUri)) {
                if (!Intrinsics.areEqual(download.request.mimeType, DownloadType.WebVtt.getMimeType())) {
                    return;
                }

                Track thumbnailTrack = offlineContent.getSourceItem().getThumbnailTrack();
                if (thumbnailTrack == null
                    || !Util.equalsNullSafe(thumbnailTrack.getUrl(), download.request.uri.toString())) {
                    return;
                }
            }

            onDownloadStateChanged(download);
        } finally {
            readLock.unlock();
        }
    }

    private void processRemoval(Download download) {
        final ReentrantReadWriteLock.ReadLock readLock = readWriteLock.readLock();
        readLock.lock();
        try {
            if (released) {
                return;
            }

            // Applies the same filter as onDownloadUpdated, here to removals.
            if (!Intrinsics.areEqual(download.request.uri, sourceUri)) {
                if (!Intrinsics.areEqual(download.request.mimeType, DownloadType.WebVtt.getMimeType())) {
                    return;
                }

                Track thumbnailTrack = offlineContent.getSourceItem().getThumbnailTrack();
                if (thumbnailTrack == null
                    || !Util.equalsNullSafe(thumbnailTrack.getUrl(), download.request.uri.toString())) {
                    return;
                }
            }

            removeDownload(download);
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public boolean isPrepared() {
        return initialized;
    }

    @NonNull
    protected abstract Uri getSourceUri(@NonNull SourceItem sourceItem);

    @NonNull
    protected abstract DownloadHelper createDownloadHelper(@NonNull com.google.android.exoplayer2.upstream.DataSource.Factory cacheFactory);

    /**
     * States 0, 2 and 5 add the request id as a tracked task. State 4 sends error 2201 when
     * failureReason is 1001 and 2202 otherwise. The other states change no task.
     */
    protected void onDownloadStateChanged(@NonNull Download download) {
        switch (download.state) {
            case 0:
            case 2:
                progressTracker.addTask(download.request.id);
                break;
            case 3:
                break;
            case 4:
                if (download.failureReason == 1001) {
                    notifyError(2201);
                } else {
                    notifyError(2202);
                }
                break;
            case 5:
                progressTracker.addTask(download.request.id);
                break;
            case 1:
            case 6:
            case 7:
                break;
        }

        // Runs for every state: the tracker starts while any task is active; otherwise it stops
        // and takes one last progress update.
        if (progressTracker.hasActiveDownloads()) {
            progressTracker.start();
        } else {
            progressTracker.stop();
            progressTracker.updateProgress();
        }
    }

    /**
     * Only the thumbnail download is requested here, and only for the DOWNLOAD action. Deletion is
     * expressed through getSelectedTrackIds returning the same id, not through a request.
     */
    @NonNull
    @Override
    public List<DownloadRequest> getDownloadRequests(@NonNull OfflineContentOptions offlineContentOptions) {
        ThumbnailTrack thumbnailTrack = offlineContent.getSourceItem().getThumbnailTrack();
        OfflineOptionEntry thumbnailOption = offlineContentOptions.getThumbnailOption();
        if (thumbnailOption == null || thumbnailTrack == null) {
            return CollectionsKt.emptyList();
        }
        // The content and its index are packed into the request data before the action is checked,
        // so the data is built even when no request follows.
        byte[] data = DownloadRequestData.create(offlineContent, contentIndex);
        OfflineOptionEntryAction action = thumbnailOption.getAction();
        if (action == null) {
            return CollectionsKt.emptyList();
        }

        switch (action) {
            case DELETE:
                return CollectionsKt.emptyList();
            case DOWNLOAD:
                // The request id is the content id followed by thumb, which is the same key
                // getSelectedTrackIds returns for DELETE.
                DownloadRequest.Builder builder = new DownloadRequest.Builder(getContentKey("thumb"), Uri.parse(thumbnailTrack.getUrl()));

                builder.setMimeType(DownloadType.WebVtt.getMimeType());
                builder.setData(data);

                DownloadRequest request = builder.build();
                return CollectionsKt.listOf(request);
            default:
                return CollectionsKt.emptyList();
        }
    }

    @NonNull
    private String getContentKey(@NonNull String key) {
        return DownloadKeys.prefixWithContentId(key, offlineContent);
    }

    @NonNull
    @Override
    public List<String> getSelectedTrackIds(@NonNull OfflineContentOptions offlineContentOptions) {
        ThumbnailTrack thumbnailTrack = offlineContent.getSourceItem().getThumbnailTrack();
        OfflineOptionEntry thumbnailOption = offlineContentOptions.getThumbnailOption();
        if (thumbnailOption == null || thumbnailTrack == null) {
            return CollectionsKt.emptyList();
        }

        OfflineOptionEntryAction action = thumbnailOption.getAction();
        if (action == null) {
            return CollectionsKt.emptyList();
        }

        switch (action) {
            case DELETE:
                return CollectionsKt.listOf(getContentKey("thumb"));
            case DOWNLOAD:
            default:
                return CollectionsKt.emptyList();
        }
    }
    /**
     * Assigned in setupAsync from handlerThread's looper; it runs preparation and progress checks,
     * and release clears it.
     */
    private Handler handler;
    /**
     * Field initializers run before the constructor body, so this thread already exists when
     * setupAsync starts it.
     */
    private final HandlerThread handlerThread = new HandlerThread("trackStateIOHandler");

    @Override
    public void setListener(@Nullable OfflineDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the content id followed by period:group:track; for example, StreamKey(0, 1, 2) gives
     * the id followed by 0:1:2.
     */
    protected final String getStreamKeyId(@NonNull StreamKey streamKey) {
        return getContentKey(DownloadKeys.toStreamKeyString(streamKey));
    }

    /**
     * Apply a track state entry to this content state
     *
     * @param trackState the track state to apply
     * @return true, if the track state is applicable for this content state
     */
    protected final boolean applyTrackState(@NonNull TrackState trackState) {
        // Only a ThumbnailKey applies, and its rank is read as a download state code: rank 3 sets
        // DOWNLOADED and rank 4 sets FAILED.
        Object key = trackState.getContent();
        if (key instanceof ThumbnailKey) {
            OfflineOptionEntryState offlineState = DownloadKeys.stateFromCode(trackState.getRank());
            this.offlineState = offlineState;
            return true;
        }

        return false;
    }

    /**
     * Stores the track states, so they are known after a restart (and to the offline licence).
     */
    protected final void saveTrackStates(@NonNull TrackState... trackStates) {
        try {
            // A write failure sends error 4001 with the file path, and the states are not saved.
            trackStateFile.write(trackStates);
        } catch (IOException ex) {
            notifyError(4001, trackStateFile.getFile().getAbsolutePath());
        }
    }

    protected abstract void initialize();

    /**
     * Receives the states read by loadTrackState during onPrepared; it is not called if the read
     * failed.
     */
    protected abstract void onTrackStatesLoaded(@NonNull TrackState[] trackStates);

    protected final boolean updateStateFromDownload(@NonNull Download download) {
        OfflineOptionEntryState previousState = offlineState;
        // Goes through resolveState, so FAILED with state 0 stays FAILED, while FAILED with state
        // 2 becomes DOWNLOADING; the result tells whether the state changed.
        offlineState = DownloadKeys.resolveState(previousState, download.state);
        return previousState != offlineState;
    }

    protected final void notifyProgress(float progress) {
        OfflineDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * args carry extra details, such as the track state file path sent with 4001.
     */
    protected final void notifyError(int type, @NonNull String... args) {
        OfflineDownloadListener listener = this.listener;
        if (listener != null) {
            listener.onError(type, args);
        }
    }

}
