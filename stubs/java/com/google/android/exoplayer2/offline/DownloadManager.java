// Stand-in for ExoPlayer's offline.DownloadManager (ExoPlayer is not served): keeps the downloads of a
// WritableDownloadIndex, runs their Downloaders on their own threads while downloads are not paused and the
// requirements are met, and tells its listeners each change on the thread that built it.
package com.google.android.exoplayer2.offline;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadManager {
    public interface Listener {
        default void onInitialized(DownloadManager downloadManager) {
        }

        default void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        }

        default void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        }

        default void onIdle(DownloadManager downloadManager) {
        }
    }

    public static final Requirements DEFAULT_REQUIREMENTS = new Requirements(Requirements.NETWORK);
    private static final int MSG_INITIALIZED = 0;
    private static final int MSG_PROCESSED = 1;
    private static final int MSG_DOWNLOAD_UPDATE = 2;
    private static final int MSG_INITIALIZE = 0;
    private static final int MSG_SET_DOWNLOADS_PAUSED = 1;
    private static final int MSG_SET_NOT_MET_REQUIREMENTS = 2;
    private static final int MSG_ADD_DOWNLOAD = 6;
    private static final int MSG_REMOVE_DOWNLOAD = 7;
    private static final int MSG_TASK_STOPPED = 9;

    protected final Context context;
    protected final RequirementsWatcher.Listener requirementsListener;
    protected RequirementsWatcher requirementsWatcher;
    protected final InternalHandler internalHandler;
    protected boolean downloadsPaused = true;
    protected int pendingMessages;
    private final WritableDownloadIndex downloadIndex;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private List<Download> downloads = Collections.emptyList();
    private boolean initialized;
    private int activeTaskCount;
    private int notMetRequirements;
    private Requirements requirements = DEFAULT_REQUIREMENTS;

    public DownloadManager(Context context, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.downloadIndex = downloadIndex;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler mainHandler = new Handler(looper, this::handleMainMessage);
        requirementsListener = new RequirementsWatcher.Listener() {
            @Override
            public void onRequirementsStateChanged(RequirementsWatcher watcher, int notMet) {
                DownloadManager.this.onRequirementsStateChanged(watcher, notMet);
            }
        };
        requirementsWatcher = createRequirementsWatcher(this.context, requirementsListener, getRequirements());
        notMetRequirements = requirementsWatcher.start();
        HandlerThread internalThread = new HandlerThread("ExoPlayer:DownloadManager");
        internalThread.start();
        internalHandler = createInternalHandler(internalThread, downloadIndex, downloaderFactory, mainHandler);
        pendingMessages = 1;
        internalHandler.obtainMessage(MSG_INITIALIZE, notMetRequirements, 0).sendToTarget();
    }

    protected InternalHandler createInternalHandler(HandlerThread internalThread, WritableDownloadIndex downloadIndex,
                                                    DownloaderFactory downloaderFactory, Handler mainHandler) {
        return new InternalHandler(internalThread, downloadIndex, downloaderFactory, mainHandler,
                getMaxParallelDownloads(), getMinRetryCount(), downloadsPaused);
    }

    protected RequirementsWatcher createRequirementsWatcher(Context context, RequirementsWatcher.Listener listener,
                                                            Requirements requirements) {
        return new RequirementsWatcher(context, listener, requirements);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isIdle() {
        return activeTaskCount == 0 && pendingMessages == 0;
    }

    public boolean isWaitingForRequirements() {
        if (downloadsPaused || notMetRequirements == 0) return false;
        for (Download download : downloads) {
            if (download.state == Download.STATE_QUEUED) return true;
        }
        return false;
    }

    public DownloadIndex getDownloadIndex() {
        return downloadIndex;
    }

    public List<Download> getCurrentDownloads() {
        return downloads;
    }

    /**
     * This stub always returns 3 and has no setter, unlike ExoPlayer's DownloadManager, where 3 is
     * only the default and setMaxParallelDownloads can change the limit that queued downloads
     * start under.
     */
    public int getMaxParallelDownloads() {
        return 3;
    }

    /**
     * This stub returns a fixed 5, and InternalHandler's constructor drops the value, so each Task
     * makes a single attempt and the first exception fails the download; ExoPlayer's
     * DownloadManager instead retries a failing download up to this many times before marking it
     * failed, and lets setMinRetryCount change the count.
     */
    public int getMinRetryCount() {
        return 5;
    }

    public Requirements getRequirements() {
        return requirements;
    }

    public void setRequirements(Requirements requirements) {
        if (requirements.equals(requirementsWatcher.getRequirements())) return;
        this.requirements = requirements;
        requirementsWatcher.stop();
        requirementsWatcher = createRequirementsWatcher(context, requirementsListener, requirements);
        onRequirementsStateChanged(requirementsWatcher, requirementsWatcher.start());
    }

    public int getNotMetRequirements() {
        return notMetRequirements;
    }

    public void pauseDownloads() {
        setDownloadsPaused(true);
    }

    public void resumeDownloads() {
        setDownloadsPaused(false);
    }

    public void addDownload(DownloadRequest request) {
        pendingMessages++;
        internalHandler.obtainMessage(MSG_ADD_DOWNLOAD, request).sendToTarget();
    }

    public void removeDownload(String id) {
        pendingMessages++;
        internalHandler.obtainMessage(MSG_REMOVE_DOWNLOAD, id).sendToTarget();
    }

    private void setDownloadsPaused(boolean paused) {
        if (downloadsPaused == paused) return;
        downloadsPaused = paused;
        pendingMessages++;
        internalHandler.obtainMessage(MSG_SET_DOWNLOADS_PAUSED, paused ? 1 : 0, 0).sendToTarget();
    }

    /**
     * Only the internal thread learns of the change here; no listener is told, unlike ExoPlayer's
     * DownloadManager, which also calls its listeners' onRequirementsStateChanged and, when it
     * changes, onWaitingForRequirementsChanged.
     */
    protected void onRequirementsStateChanged(RequirementsWatcher watcher, int notMetRequirements) {
        if (this.notMetRequirements == notMetRequirements) return;
        this.notMetRequirements = notMetRequirements;
        pendingMessages++;
        internalHandler.obtainMessage(MSG_SET_NOT_MET_REQUIREMENTS, notMetRequirements, 0).sendToTarget();
    }

    @SuppressWarnings("unchecked")
    private boolean handleMainMessage(Message message) {
        switch (message.what) {
            case MSG_INITIALIZED:
                initialized = true;
                downloads = Collections.unmodifiableList((List<Download>) message.obj);
                for (Listener listener : listeners) listener.onInitialized(this);
                break;
            case MSG_PROCESSED:
                pendingMessages -= message.arg1;
                activeTaskCount = message.arg2;
                break;
            case MSG_DOWNLOAD_UPDATE:
                DownloadUpdate update = (DownloadUpdate) message.obj;
                downloads = Collections.unmodifiableList(update.downloads);
                for (Listener listener : listeners) {
                    if (update.isRemove) {
                        listener.onDownloadRemoved(this, update.download);
                    } else {
                        listener.onDownloadChanged(this, update.download, update.finalException);
                    }
                }
                break;
            default:
                return false;
        }
        if (initialized && isIdle()) {
            for (Listener listener : listeners) listener.onIdle(this);
        }
        return true;
    }

    protected static final class DownloadUpdate {
        public final Download download;
        public final boolean isRemove;
        public final List<Download> downloads;
        public final Exception finalException;

        public DownloadUpdate(Download download, boolean isRemove, List<Download> downloads, Exception finalException) {
            this.download = download;
            this.isRemove = isRemove;
            this.downloads = downloads;
            this.finalException = finalException;
        }
    }

    /** Runs on its own thread: owns the list of unfinished downloads and their tasks. */
    protected static class InternalHandler extends Handler {
        protected final ArrayList<Download> downloads = new ArrayList<>();
        protected final WritableDownloadIndex downloadIndex;
        protected final Handler mainHandler;
        private final HandlerThread thread;
        private final DownloaderFactory downloaderFactory;
        private final Map<String, Task> activeTasks = new HashMap<>();
        private final int maxParallelDownloads;
        private boolean downloadsPaused;
        private int notMetRequirements;

        public InternalHandler(HandlerThread thread, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory,
                               Handler mainHandler, int maxParallelDownloads, int minRetryCount, boolean downloadsPaused) {
            super(thread.getLooper());
            this.thread = thread;
            this.downloadIndex = downloadIndex;
            this.downloaderFactory = downloaderFactory;
            this.mainHandler = mainHandler;
            this.maxParallelDownloads = maxParallelDownloads;
            this.downloadsPaused = downloadsPaused;
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_INITIALIZE:
                    initialize(message.arg1);
                    break;
                case MSG_SET_DOWNLOADS_PAUSED:
                    downloadsPaused = message.arg1 != 0;
                    syncTasks();
                    break;
                case MSG_SET_NOT_MET_REQUIREMENTS:
                    notMetRequirements = message.arg1;
                    syncTasks();
                    break;
                case MSG_ADD_DOWNLOAD:
                    addDownload((DownloadRequest) message.obj);
                    break;
                case MSG_REMOVE_DOWNLOAD:
                    removeDownload((String) message.obj);
                    break;
                case MSG_TASK_STOPPED:
                    onTaskStopped((Task) message.obj);
                    return; // task ends are not counted as pending messages
                default:
                    handleCustomMessage(message);
                    break;
            }
            mainHandler.obtainMessage(MSG_PROCESSED, 1, activeTasks.size()).sendToTarget();
        }

        protected void handleCustomMessage(Message message) {
            throw new IllegalStateException("Unknown message " + message.what);
        }

        protected boolean canDownloadsRun() {
            return !downloadsPaused && notMetRequirements == 0;
        }

        protected int getDownloadIndex(String id) {
            for (int i = 0; i < downloads.size(); i++) {
                if (downloads.get(i).request.id.equals(id)) return i;
            }
            return -1;
        }

        private void initialize(int notMetRequirements) {
            this.notMetRequirements = notMetRequirements;
            try (DownloadCursor cursor = downloadIndex.getDownloads(Download.STATE_QUEUED, Download.STATE_STOPPED,
                    Download.STATE_DOWNLOADING, Download.STATE_REMOVING, Download.STATE_RESTARTING)) {
                while (cursor.moveToNext()) {
                    Download download = cursor.getDownload();
                    // A download cut off by the last process end starts again from the queue.
                    downloads.add(download.state == Download.STATE_DOWNLOADING
                            ? download.withState(Download.STATE_QUEUED, Download.FAILURE_REASON_NONE) : download);
                }
            } catch (IOException e) {
                downloads.clear();
            }
            mainHandler.obtainMessage(MSG_INITIALIZED, new ArrayList<>(downloads)).sendToTarget();
            syncTasks();
        }

        private void addDownload(DownloadRequest request) {
            int index = getDownloadIndex(request.id);
            // A download already held under the same id is replaced by this fresh queued one, so
            // its progress and stream keys are dropped; ExoPlayer's DownloadManager instead merges
            // the new request into the existing download.
            Download download = new Download(request, Download.STATE_QUEUED, System.currentTimeMillis(),
                    System.currentTimeMillis(), -1, 0, Download.FAILURE_REASON_NONE, new DownloadProgress());
            if (index >= 0) {
                downloads.set(index, download);
            } else {
                downloads.add(download);
            }
            putAndPost(download, null);
            syncTasks();
        }

        private void removeDownload(String id) {
            int index = getDownloadIndex(id);
            Download download = null;
            if (index >= 0) {
                download = downloads.get(index);
            } else {
                try {
                    download = downloadIndex.getDownload(id);
                } catch (IOException ignored) {
                    // nothing stored under this id
                }
                if (download != null) downloads.add(download);
            }
            if (download == null) return;
            Task running = activeTasks.get(id);
            if (running != null && !running.isRemove) running.cancel();
            Download removing = download.withState(Download.STATE_REMOVING, Download.FAILURE_REASON_NONE);
            downloads.set(getDownloadIndex(id), removing);
            putAndPost(removing, null);
            syncTasks();
        }

        /** Starts and stops tasks so that what runs matches the downloads' states and the conditions. */
        protected void syncTasks() {
            for (int i = 0; i < downloads.size(); i++) {
                Download download = downloads.get(i);
                Task task = activeTasks.get(download.request.id);
                if (download.state == Download.STATE_REMOVING) {
                    if (task == null) startTask(download, true);
                } else if (download.state == Download.STATE_DOWNLOADING && !canDownloadsRun()) {
                    if (task != null) task.cancel();
                    Download queued = download.withState(Download.STATE_QUEUED, Download.FAILURE_REASON_NONE);
                    downloads.set(i, queued);
                    putAndPost(queued, null);
                } else if (download.state == Download.STATE_QUEUED && task == null && canDownloadsRun()
                        && countDownloadTasks() < maxParallelDownloads) {
                    Download running = download.withState(Download.STATE_DOWNLOADING, Download.FAILURE_REASON_NONE);
                    downloads.set(i, running);
                    putAndPost(running, null);
                    startTask(running, false);
                }
            }
        }

        protected void onDownloadTaskStopped(Download download, Exception finalException) {
            Download finished = new Download(download.request,
                    finalException == null ? Download.STATE_COMPLETED : Download.STATE_FAILED, download.startTimeMs,
                    System.currentTimeMillis(), download.contentLength, download.stopReason,
                    finalException == null ? Download.FAILURE_REASON_NONE : Download.FAILURE_REASON_UNKNOWN, download.progress);
            downloads.remove(getDownloadIndex(download.request.id));
            try {
                downloadIndex.putDownload(finished);
            } catch (IOException ignored) {
                // the index keeps its previous row
            }
            mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                    new DownloadUpdate(finished, false, new ArrayList<>(downloads), finalException)).sendToTarget();
        }

        private int countDownloadTasks() {
            int count = 0;
            for (Task task : activeTasks.values()) if (!task.isRemove) count++;
            return count;
        }

        private void startTask(Download download, boolean isRemove) {
            Task task = new Task(download, downloaderFactory.createDownloader(download.request), isRemove, this);
            activeTasks.put(download.request.id, task);
            task.start();
        }

        private void onTaskStopped(Task task) {
            String id = task.download.request.id;
            activeTasks.remove(id);
            int index = getDownloadIndex(id);
            if (task.isRemove) {
                if (index >= 0) downloads.remove(index);
                try {
                    downloadIndex.removeDownload(id);
                } catch (IOException ignored) {
                    // the row stays; it is removed again on the next remove
                }
                mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                        new DownloadUpdate(task.download, true, new ArrayList<>(downloads), null)).sendToTarget();
            } else if (!task.canceled && index >= 0) {
                onDownloadTaskStopped(downloads.get(index), task.finalException);
            }
            syncTasks();
            mainHandler.obtainMessage(MSG_PROCESSED, 0, activeTasks.size()).sendToTarget();
        }

        private void putAndPost(Download download, Exception finalException) {
            try {
                downloadIndex.putDownload(download);
            } catch (IOException ignored) {
                // the index keeps its previous row
            }
            mainHandler.obtainMessage(MSG_DOWNLOAD_UPDATE,
                    new DownloadUpdate(download, false, new ArrayList<>(downloads), finalException)).sendToTarget();
        }
    }

    /** One download or removal running on its own thread. */
    private static final class Task extends Thread implements Downloader.ProgressListener {
        final Download download;
        final boolean isRemove;
        private final Downloader downloader;
        private final Handler internalHandler;
        volatile boolean canceled;
        Exception finalException;

        Task(Download download, Downloader downloader, boolean isRemove, Handler internalHandler) {
            this.download = download;
            this.downloader = downloader;
            this.isRemove = isRemove;
            this.internalHandler = internalHandler;
        }

        void cancel() {
            canceled = true;
            downloader.cancel();
            interrupt();
        }

        @Override
        public void run() {
            try {
                if (isRemove) {
                    downloader.remove();
                } else {
                    downloader.download(this);
                }
            } catch (InterruptedException e) {
                canceled = true;
            } catch (Exception e) {
                finalException = e;
            }
            internalHandler.obtainMessage(MSG_TASK_STOPPED, this).sendToTarget();
        }

        @Override
        public void onProgress(long contentLength, long bytesDownloaded, float percentDownloaded) {
            download.progress.bytesDownloaded = bytesDownloaded;
            download.progress.percentDownloaded = percentDownloaded;
        }
    }
}
