// Stand-in for ExoPlayer's source.MediaSourceEventListener (ExoPlayer is not served).
package com.google.android.exoplayer2.source;

import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told of a source's loads and format changes; every method does nothing unless overridden.
 */
public interface MediaSourceEventListener {
    default void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    default void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }

    default void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }

    /**
     * Hands events to the listeners, each on its handler's thread.
     */
    class EventDispatcher {
        private static final class ListenerAndHandler {
            final Handler handler;
            final MediaSourceEventListener listener;

            ListenerAndHandler(Handler handler, MediaSourceEventListener listener) {
                this.handler = handler;
                this.listener = listener;
            }
        }

        public final int windowIndex;
        public final MediaSource.MediaPeriodId mediaPeriodId;
        private final CopyOnWriteArrayList<ListenerAndHandler> listeners;

        public EventDispatcher() {
            this(new CopyOnWriteArrayList<ListenerAndHandler>(), 0, null);
        }

        private EventDispatcher(CopyOnWriteArrayList<ListenerAndHandler> listeners, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            this.listeners = listeners;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }

        /**
         * Drops mediaTimeOffsetMs, unlike ExoPlayer, which keeps it and adds it to the media times
         * it reports.
         */
        public EventDispatcher withParameters(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, long mediaTimeOffsetMs) {
            return new EventDispatcher(listeners, windowIndex, mediaPeriodId);
        }

        public void addEventListener(Handler handler, MediaSourceEventListener listener) {
            listeners.add(new ListenerAndHandler(handler, listener));
        }

        public void removeEventListener(MediaSourceEventListener listener) {
            for (ListenerAndHandler item : listeners) {
                if (item.listener == listener) {
                    listeners.remove(item);
                }
            }
        }

        /**
         * ExoPlayer's dispatcher also has loadStarted, loadCanceled and upstreamDiscarded, so this
         * one never delivers onLoadStarted.
         */
        public void loadCompleted(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            for (ListenerAndHandler item : listeners) {
                post(item.handler, () -> item.listener.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData));
            }
        }

        public void loadError(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            for (ListenerAndHandler item : listeners) {
                post(item.handler, () -> item.listener.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled));
            }
        }

        public void downstreamFormatChanged(MediaLoadData mediaLoadData) {
            for (ListenerAndHandler item : listeners) {
                post(item.handler, () -> item.listener.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData));
            }
        }

        private static void post(Handler handler, Runnable runnable) {
            // A null handler runs the event on the calling thread, unlike ExoPlayer, which
            // requires a handler and drops the event once its looper's thread has ended.
            if (handler == null || handler.getLooper() == android.os.Looper.myLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
