// Stand-in for ExoPlayer's offline.DownloadHelper (ExoPlayer is not served): prepares a media source (which
// loads and parses its manifest through the project's data sources) and its periods, then offers the manifest
// and each period's track groups.
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;

public final class DownloadHelper {
    public interface Callback {
        void onPrepared(DownloadHelper helper);

        void onPrepareError(DownloadHelper helper, IOException e);
    }

    /** The parameters a new track selector starts with. */
    public static final DefaultTrackSelector.Parameters DEFAULT_TRACK_SELECTOR_PARAMETERS =
            new DefaultTrackSelector(null).getParameters();

    private final MediaItem mediaItem;
    private final MediaSource mediaSource;
    /** Set by prepare(); its periods are ready once the callback heard onPrepared. */
    public MediaPreparer mediaPreparer;

    public DownloadHelper(MediaItem mediaItem, MediaSource mediaSource, DefaultTrackSelector.Parameters trackSelectorParameters,
                          RendererCapabilities[] rendererCapabilities) {
        this.mediaItem = mediaItem;
        this.mediaSource = mediaSource;
    }

    /** Prepares on its own thread; the callback runs on the calling thread's looper (else the main one). */
    public void prepare(Callback callback) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mediaPreparer = new MediaPreparer(this, mediaSource, callback, new Handler(looper));
    }

    public Object getManifest() {
        return mediaPreparer.manifest;
    }

    public int getPeriodCount() {
        return mediaPreparer.mediaPeriods.length;
    }

    public TrackGroupArray getTrackGroups(int periodIndex) {
        return mediaPreparer.mediaPeriods[periodIndex].getTrackGroups();
    }

    public void release() {
        if (mediaPreparer != null) mediaPreparer.release();
    }

    /** Prepares the source, then every period of its timeline, on a thread of its own. */
    public static final class MediaPreparer implements MediaSource.MediaSourceCaller, MediaPeriod.Callback {
        public MediaPeriod[] mediaPeriods;
        Object manifest;
        private final DownloadHelper helper;
        private final MediaSource mediaSource;
        private final Callback callback;
        private final Handler callbackHandler;
        private final HandlerThread thread = new HandlerThread("ExoPlayer:DownloadHelper");
        private final Handler handler;
        private int pendingPeriods;
        private boolean done;

        MediaPreparer(DownloadHelper helper, MediaSource mediaSource, Callback callback, Handler callbackHandler) {
            this.helper = helper;
            this.mediaSource = mediaSource;
            this.callback = callback;
            this.callbackHandler = callbackHandler;
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(() -> {
                try {
                    mediaSource.prepareSource(this, null);
                } catch (RuntimeException e) {
                    fail(new IOException(e));
                }
                handler.postDelayed(this::checkForErrors, 100);
            });
        }

        /** A load error of the source or of a period ends the preparation with onPrepareError. */
        private void checkForErrors() {
            if (done) return;
            try {
                if (mediaPeriods == null) {
                    mediaSource.maybeThrowSourceInfoRefreshError();
                } else {
                    for (MediaPeriod mediaPeriod : mediaPeriods) mediaPeriod.maybeThrowPrepareError();
                }
                handler.postDelayed(this::checkForErrors, 100);
            } catch (IOException e) {
                fail(e);
            }
        }

        @Override
        public void onSourceInfoRefreshed(MediaSource source, Timeline timeline) {
            // Sources may report from their loader thread: the periods are made on the helper's thread.
            handler.post(() -> createPeriods(timeline));
        }

        private void createPeriods(Timeline timeline) {
            if (mediaPeriods != null || done) return; // later refreshes of a live source change nothing here
            manifest = timeline.getWindow(0, new Timeline.Window()).manifest;
            mediaPeriods = new MediaPeriod[timeline.getPeriodCount()];
            pendingPeriods = mediaPeriods.length;
            for (int i = 0; i < mediaPeriods.length; i++) {
                // A period is named by its index in the timeline.
                mediaPeriods[i] = mediaSource.createPeriod(new MediaSource.MediaPeriodId(i), null, 0);
            }
            for (MediaPeriod mediaPeriod : mediaPeriods) mediaPeriod.prepare(this, 0);
            if (pendingPeriods == 0) succeed();
        }

        @Override
        public void onPrepared(MediaPeriod mediaPeriod) {
            handler.post(() -> {
                if (--pendingPeriods == 0) succeed();
            });
        }

        @Override
        public void onContinueLoadingRequested(MediaPeriod source) {
        }

        private void succeed() {
            if (done) return;
            done = true;
            callbackHandler.post(() -> callback.onPrepared(helper));
        }

        void fail(IOException e) {
            if (done) return;
            done = true;
            callbackHandler.post(() -> callback.onPrepareError(helper, e));
        }

        void release() {
            handler.post(() -> {
                if (mediaPeriods != null) {
                    for (MediaPeriod mediaPeriod : mediaPeriods) {
                        if (mediaPeriod != null) mediaSource.releasePeriod(mediaPeriod);
                    }
                }
                mediaSource.releaseSource(this);
                thread.quit();
            });
        }
    }
}
