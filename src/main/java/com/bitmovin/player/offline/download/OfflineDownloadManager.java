/*
 * Extends the ExoPlayer DownloadManager so that download runs also depend on a license condition,
 * and requirements come from an external scheduler factory. The paused or resumed mode survives
 * restarts through an OfflineStateManager backed by three files. A pause or resume call is first
 * recorded in pauseState, and the manager, listening to itself, confirms it later: onIdle confirms
 * a pause and onDownloadChanged confirms a resume, each persisting the state and notifying
 * OfflineStateListeners. It also totals completed downloads and their weights.
 */
package com.bitmovin.player.offline.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bitmovin.player.service.deficiency.ExceptionClassifier;
import com.bitmovin.player.offline.manager.DownloadCondition;
import com.bitmovin.player.offline.manager.DownloadSchedulerFactory;
import com.bitmovin.player.offline.manager.OfflineStateManager;
import com.bitmovin.player.offline.download2.DownloadProgressKt;
import com.bitmovin.player.offline.serialization.DownloadState;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderFactory;
import com.google.android.exoplayer2.offline.WritableDownloadIndex;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

public class OfflineDownloadManager extends DownloadManager implements DownloadManager.Listener {
    public static final Companion Companion = new Companion();
    /**
     * Both providers are static, so every instance shares them, and they are read without null
     * checks; set them through the setters before the handler, the requirements watcher or the
     * requirements are used.
     */
    public static DownloadCondition licenseProvider;
    public static DownloadSchedulerFactory requirementsProvider;
    // Pause or resume request that is still waiting to be confirmed by the download manager
    private PauseState pauseState;
    /**
     * Guards pauseState; both request methods and both confirming callbacks hold it, so a request
     * and its confirmation cannot interleave.
     */
    private final Object pauseStateLock = new Object();
    /**
     * A HashSet, so registering the same listener twice keeps one entry and notifies it once.
     */
    private Set<OfflineStateListener> listeners;
    private final OfflineStateManager stateStore;

    public OfflineDownloadManager(Context context, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory, File downloadStateFile, File completedTaskCountFile, File completedTaskWeightFile) {
        super(context, downloadIndex, downloaderFactory);
        this.pauseState = PauseState.NONE;
        this.listeners = new HashSet();
        OfflineStateManager offlineStateManager = new OfflineStateManager(downloadStateFile, completedTaskCountFile, completedTaskWeightFile);
        this.stateStore = offlineStateManager;
        // SUSPENDED on disk pauses downloads and any other stored state resumes them; if the
        // superclass is already in that mode, the call returns without recording a pending
        // request.
        boolean suspended = true;
        if (!(offlineStateManager.getState() == DownloadState.SUSPENDED)) {
            suspended = false;
        }
        if (suspended) {
            pauseDownloads();
        } else {
            resumeDownloads();
        }
        // Registered last so the manager receives its own onIdle and onDownloadChanged callbacks,
        // which confirm pending requests.
        addListener(this);
    }

    private final void notifySuspended() {
        Iterator<OfflineStateListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            ((OfflineStateListener) it.next()).onSuspended();
        }
    }

    private final void notifyResumed() {
        Iterator<OfflineStateListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            ((OfflineStateListener) it.next()).onResumed();
        }
    }

    public int getCompletedTaskCount() {
        return this.stateStore.getCompletedTaskCount();
    }

    /**
     * Counts the message as pending before posting code 1001, which LicenseAwareInternalHandler
     * answers with syncTasks on the internal thread.
     */
    public final void requestSyncTasks() {
        this.pendingMessages++;
        // Custom message that makes the internal handler sync its download tasks
        this.internalHandler.sendEmptyMessage(1001);
    }

    @Override
    protected DownloadManager.InternalHandler createInternalHandler(HandlerThread internalThread, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory, Handler mainHandler) {
        // The handler starts in the manager's present paused mode and gates runs on the static
        // licenseProvider.
        int maxParallelDownloads = getMaxParallelDownloads();
        int minRetryCount = getMinRetryCount();
        boolean downloadsPaused = this.downloadsPaused;
        DownloadCondition downloadCondition = licenseProvider;
        return new LicenseAwareInternalHandler(internalThread, downloadIndex, downloaderFactory, mainHandler, maxParallelDownloads, minRetryCount, downloadsPaused, downloadCondition);
    }

    @Override
    protected RequirementsWatcher createRequirementsWatcher(Context context, RequirementsWatcher.Listener requirementsListener, Requirements requirements) {
        DownloadSchedulerFactory downloadSchedulerFactory = requirementsProvider;
        return downloadSchedulerFactory.createScheduler(context, requirementsListener);
    }

    public final void resetState() {
        this.stateStore.reloadState();
    }

    /**
     * Builds a fresh watcher from the provider, starts it, and passes its initial requirement
     * state on, so the manager acts on current conditions without waiting for a change.
     */
    public final void restartRequirementsWatcher() {
        Context context = this.context;
        RequirementsWatcher.Listener requirementsListener = this.requirementsListener;
        RequirementsWatcher requirementsWatcher = createRequirementsWatcher(context, requirementsListener, getRequirements());
        this.requirementsWatcher = requirementsWatcher;
        int start = requirementsWatcher.start();
        onRequirementsStateChanged(this.requirementsWatcher, start);
    }

    @Override
    public Requirements getRequirements() {
        DownloadSchedulerFactory downloadSchedulerFactory = requirementsProvider;
        return downloadSchedulerFactory.getRequirements();
    }

    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception exc) {
        // Any download change after a resume request confirms it: RESUMABLE is persisted and
        // onResumed fires once, since pauseState drops back to NONE.
        synchronized (this.pauseStateLock) {
            if (this.pauseState == PauseState.RESUMED) {
                this.pauseState = PauseState.NONE;
                this.stateStore.setState(DownloadState.RESUMABLE);
                notifyResumed();
            }
        }
        // Completed-task count and weight grow only for a completed download; every other state
        // returns here.
        if (download.state != Download.STATE_COMPLETED) {
            return;
        }
        this.stateStore.incrementCompletedTaskCount();
        this.stateStore.addCompletedTaskWeight(DownloadProgressKt.getProgressWeight(download));
    }

    @Override
    public void onIdle(DownloadManager downloadManager) {
        // Going idle confirms a pending pause: SUSPENDED is persisted and onSuspended fires once;
        // idling with nothing pending changes nothing.
        synchronized (this.pauseStateLock) {
            if (this.pauseState == PauseState.PAUSED) {
                this.pauseState = PauseState.NONE;
                this.stateStore.setState(DownloadState.SUSPENDED);
                notifySuspended();
            }
        }
    }

    @Override
    public void pauseDownloads() {
        synchronized (this.pauseStateLock) {
            // NONE while already paused returns; NONE while running records a pending pause;
            // RESUMED cancels the pending resume without persisting anything; PAUSED returns since
            // a pause is already pending. Example: resume then pause before any download change
            // leaves pauseState NONE and the stored state untouched.
            switch (this.pauseState) {
                case NONE:
                    if (this.downloadsPaused) {
                        return;
                    }
                    this.pauseState = PauseState.PAUSED;
                    break;
                case RESUMED:
                    this.pauseState = PauseState.NONE;
                    break;
                case PAUSED:
                    return;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            super.pauseDownloads();
        }
    }

    @Override
    public void resumeDownloads() {
        synchronized (this.pauseStateLock) {
            // Mirrors pauseDownloads: NONE while running returns, NONE while paused records a
            // pending resume, PAUSED cancels the pending pause, RESUMED returns.
            switch (this.pauseState) {
                case NONE:
                    if (!this.downloadsPaused) {
                        return;
                    }
                    this.pauseState = PauseState.RESUMED;
                    break;
                case PAUSED:
                    this.pauseState = PauseState.NONE;
                    break;
                case RESUMED:
                    return;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            super.resumeDownloads();
        }
    }

    @Override
    public void setRequirements(Requirements requirements) {
        DownloadSchedulerFactory downloadSchedulerFactory = requirementsProvider;
        Context context = this.context;
        downloadSchedulerFactory.scheduleDownload(requirements, context);
    }

    public int getCompletedTaskWeight() {
        return this.stateStore.getCompletedTaskWeight();
    }

    public static final class Companion {

        private Companion() {
        }

        public final void setLicenseProvider(DownloadCondition downloadCondition) {
            OfflineDownloadManager.licenseProvider = downloadCondition;
        }

        public final void setRequirementsProvider(DownloadSchedulerFactory downloadSchedulerFactory) {
            OfflineDownloadManager.requirementsProvider = downloadSchedulerFactory;
        }
    }

    public static final void setRequirementsProvider(DownloadSchedulerFactory requirementsProvider) {
        OfflineDownloadManager.requirementsProvider = requirementsProvider;
    }

    public static final void setLicenseProvider(DownloadCondition licenseProvider) {
        OfflineDownloadManager.licenseProvider = licenseProvider;
    }

    /**
     * Returns false for an already registered listener; the set itself is not synchronized.
     */
    public boolean registerListener(OfflineStateListener offlineStateListener) {
        return this.listeners.add(offlineStateListener);
    }

    public boolean unregisterListener(OfflineStateListener offlineStateListener) {
        return this.listeners.remove(offlineStateListener);
    }

    private static final class LicenseAwareInternalHandler extends DownloadManager.InternalHandler {
        private final DownloadCondition licenseProvider;

        public LicenseAwareInternalHandler(HandlerThread thread, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory, Handler mainHandler, int maxParallelDownloads, int minRetryCount, boolean downloadsPaused, DownloadCondition licenseProvider) {
            super(thread, downloadIndex, downloaderFactory, mainHandler, maxParallelDownloads, minRetryCount, downloadsPaused);
            this.licenseProvider = licenseProvider;
        }

        @Override
        protected boolean canDownloadsRun() {
            // The license is checked first, so the superclass check runs only when it is
            // satisfied; either being false blocks runs.
            return this.licenseProvider.isSatisfied() && super.canDownloadsRun();
        }

        @Override
        protected void handleCustomMessage(Message message) {
            // Code 1001 from requestSyncTasks runs syncTasks; every other code goes to the
            // superclass.
            if (message.what != 1001) {
                super.handleCustomMessage(message);
            } else {
                syncTasks();
            }
        }

        @Override
        protected void onDownloadTaskStopped(Download download, Exception exc) {
            // Rebuilds the download as ExoPlayer state 3 (completed) without an exception or 4
            // (failed) with one, stamped with the current time; the failure reason is 0 without an
            // exception, 1001 when ExceptionClassifier reports a custom reason, otherwise 1.
            Download download2 = new Download(download.request, exc == null ? 3 : 4, download.startTimeMs, System.currentTimeMillis(), download.contentLength, download.stopReason, exc == null ? 0 : ExceptionClassifier.hasCustomFailureReason(exc) ? 1001 : 1, download.progress);
            // Removed from the in-memory list before persisting, so the list sent below no longer
            // holds it.
            this.downloads.remove(getDownloadIndex(download2.request.id));
            try {
                this.downloadIndex.putDownload(download2);
            } catch (IOException e) {
                com.google.android.exoplayer2.util.Log.e("AcmePlayer", "Failed to update index.", e);
            }
            // Sends message 2 with a copy of the remaining downloads, giving the main thread a
            // snapshot the internal thread cannot change afterward.
            Message obtainMessage = this.mainHandler.obtainMessage(2, new DownloadManager.DownloadUpdate(download2, false, new ArrayList(this.downloads), exc));
            obtainMessage.sendToTarget();
        }
    }
}
