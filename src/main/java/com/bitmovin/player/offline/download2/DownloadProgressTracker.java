/*
 * Computes a weighted percentage over a set of download task ids and reports it to a listener on
 * the main thread, repeating at a fixed interval while started. The constructor starts a private
 * HandlerThread. updateProgress always does its work on that thread by reposting itself, and run()
 * re-enters it from the handler. Callers add and remove task ids, and only downloads from the
 * manager whose request id is in that set count toward progress. stopThread quits the looper,
 * after which posts to progressHandler no longer run.
 */
package com.bitmovin.player.offline.download2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bitmovin.player.offline.download.OfflineDownloadManager;
import com.bitmovin.player.util.helpers.Util;
import com.google.android.exoplayer2.offline.Download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public class DownloadProgressTracker implements Runnable {
    private Function1<? super Float, Unit> progressListener;

    private final OfflineDownloadManager downloadManager;
    private final Handler progressHandler;
    private final Handler mainHandler;
    private final HandlerThread progressThread;
    /**
     * A CopyOnWriteArrayList lets the progress thread iterate while other threads add or remove
     * ids. addTask skips ids already present and removeTask skips ids not present.
     */
    private final List<String> taskIds;

    /**
     * While true, each update on the progress thread schedules the next one updateIntervalMs
     * later.
     */
    private boolean started;
    private long updateIntervalMs;

    public DownloadProgressTracker(final OfflineDownloadManager downloadManager, final long updateIntervalMs) {
        this.downloadManager = downloadManager;
        this.updateIntervalMs = updateIntervalMs;
        (this.progressThread = DownloadProgressKt.createHandlerThread("ProgressHandlerThread")).start();
        final Looper mainLooper = Looper.getMainLooper();
        this.mainHandler = DownloadProgressKt.createHandler(mainLooper);
        final Looper looper = this.progressThread.getLooper();
        this.progressHandler = DownloadProgressKt.createHandler(looper);
        this.taskIds = new CopyOnWriteArrayList();
    }

    public void setProgressListener(final Function1<? super Float, Unit> progressListener) {
        this.progressListener = progressListener;
    }

    public synchronized void removeTask(final String taskId) {
        if (!this.taskIds.contains(taskId)) {
            return;
        }
        this.taskIds.remove(taskId);
    }

    public Function1<Float, Unit> getProgressListener() {
        return (Function1<Float, Unit>)this.progressListener;
    }

    /**
     * Returns true only if some tracked download is in ExoPlayer state 2 (downloading) or 5
     * (removing). No tracked downloads, or tracked downloads all in other states, give false.
     */
    public synchronized boolean hasActiveDownloads() {
        final List<Download> list = new ArrayList<Download>();
        final Iterator<Download> iterator = this.downloadManager.getCurrentDownloads().iterator();
        while (iterator.hasNext()) {
            final Download next = iterator.next();
            if (taskIds.contains(next.request.id)) {
                list.add(next);
            }
        }
        if (list.isEmpty()) {
            return false;
        }
        for (final Download download : list) {
            final int state = download.state;
            if (state == 2 || state == 5) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasTasks() {
        return taskIds.size() > 0;
    }

    public synchronized void stopThread() {
        this.progressThread.quit();
    }

    /**
     * Sets the flag first, so the update below and every later one keeps rescheduling itself.
     */
    public synchronized void start() {
        this.started = true;
        this.updateProgress();
    }

    /**
     * Both methods hold the tracker's lock, so stop waits for a running update and then removes
     * the callback that update scheduled.
     */
    public synchronized void stop() {
        this.started = false;
        this.progressHandler.removeCallbacks((Runnable)this);
    }

    /**
     * Called off the progress thread, it only posts itself there and returns. On that thread it
     * computes and notifies progress, then, if started, replaces any pending callback with one
     * delayed by updateIntervalMs, so at most one periodic update stays queued.
     */
    public synchronized void updateProgress() {
        if (!Intrinsics.areEqual(Looper.myLooper(), progressThread.getLooper())) {
            progressHandler.post((Runnable)this);
            return;
        }
        notifyProgress((float)getProgress());
        if (this.started) {
            progressHandler.removeCallbacks((Runnable)this);
            progressHandler.postDelayed((Runnable)this, this.updateIntervalMs);
        }
    }

    @Override
    public void run() {
        this.updateProgress();
    }

    public synchronized void addTask(final String taskId) {
        if (this.taskIds.contains(taskId)) {
            return;
        }
        this.taskIds.add(taskId);
    }

    /**
     * Periodic updates stop before the ids are dropped, so no scheduled run fires against the
     * emptied set.
     */
    public synchronized void clearTasks() {
        this.stop();
        this.taskIds.clear();
    }

    /**
     * Each completed task counts with its weight at 100%. Example: one completed task of weight 4
     * plus a tracked download of weight 10 at 50% gives (400 + 500) / 14 ≈ 64.3.
     */
    public synchronized double getProgress() {
        int totalWeight = this.downloadManager.getCompletedTaskWeight();
        double weightedProgress = totalWeight * 100.0D;
        final List<Download> list = new ArrayList<Download>();
        final Iterator<Download> iterator = this.downloadManager.getCurrentDownloads().iterator();
        while (iterator.hasNext()) {
            final Download next = iterator.next();
            if (taskIds.contains(next.request.id)) {
                list.add(next);
            }
        }
        for (final Download download : list) {
            totalWeight += DownloadProgressKt.getProgressWeight(download);
            // getPercentDownloaded is negative when the percentage is unknown (ExoPlayer's
            // C.PERCENTAGE_UNSET). Clamping it to 0 counts that download's weight with no progress
            // instead of subtracting from the total.
            weightedProgress += RangesKt.coerceAtLeast(download.getPercentDownloaded(), 0.0F) * DownloadProgressKt.getProgressWeight(download);
        }
        double progress;
        // With no completed weight and no tracked downloads the total is 0, and progress is
        // reported as 0 rather than dividing by zero.
        if (totalWeight != 0) {
            progress = weightedProgress / totalWeight;
        }
        else {
            progress = 0.0;
        }
        return progress;
    }

    /**
     * Delivery is handed to Util.runOnMainThread with the main-looper handler. The listener is
     * read inside the Runnable, so the one set at delivery time receives the value, and a null
     * listener drops it.
     */
    private final void notifyProgress(final float progress) {
        Util.runOnMainThread(mainHandler, new Runnable() {
            @Override
            public final void run() {
                final Function1<Float, Unit> listener = getProgressListener();
                if (listener != null) {
                    listener.invoke(progress);
                }
            }
        });
    }
}
