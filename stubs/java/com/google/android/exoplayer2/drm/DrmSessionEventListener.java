// Stand-in for ExoPlayer's drm.DrmSessionEventListener (ExoPlayer is not served).
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told of DRM session events; every method does nothing unless overridden.
 */
public interface DrmSessionEventListener {
    default void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    default void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
    }

    /**
     * Hands DRM events to the listeners, each on its handler's thread.
     */
    class EventDispatcher {
        private static final class ListenerAndHandler {
            final Handler handler;
            final DrmSessionEventListener listener;

            ListenerAndHandler(Handler handler, DrmSessionEventListener listener) {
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

        public EventDispatcher withParameters(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
            return new EventDispatcher(listeners, windowIndex, mediaPeriodId);
        }

        public void addEventListener(Handler handler, DrmSessionEventListener listener) {
            listeners.add(new ListenerAndHandler(handler, listener));
        }

        public void removeEventListener(DrmSessionEventListener listener) {
            for (ListenerAndHandler item : listeners) {
                if (item.listener == listener) {
                    listeners.remove(item);
                }
            }
        }

        public void drmKeysLoaded() {
            for (ListenerAndHandler item : listeners) {
                post(item.handler, () -> item.listener.onDrmKeysLoaded(windowIndex, mediaPeriodId));
            }
        }

        public void drmSessionManagerError(Exception error) {
            for (ListenerAndHandler item : listeners) {
                post(item.handler, () -> item.listener.onDrmSessionManagerError(windowIndex, mediaPeriodId, error));
            }
        }

        private static void post(Handler handler, Runnable runnable) {
            // A null handler runs the listener at once on the calling thread, whereas ExoPlayer's
            // dispatcher rejects a null handler when the listener is added.
            if (handler == null || handler.getLooper() == android.os.Looper.myLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }
}
