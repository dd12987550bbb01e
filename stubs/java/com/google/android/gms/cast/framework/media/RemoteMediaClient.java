// Stand-in for Google Cast's RemoteMediaClient (Google Play services cast framework, not served): controls the media on
// the cast device. The stand-in device keeps its media, state, position (moving with the clock while playing), rate
// and active tracks, reads the loaded media's duration from its manifest, and answers status from them.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteMediaClient {
    static final int STATE_IDLE = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    private static final Pattern URL = Pattern.compile("https?://[^\"\\s]+");
    private static final Pattern DASH_DURATION = Pattern.compile("mediaPresentationDuration=\"PT(?:([0-9.]+)H)?(?:([0-9.]+)M)?(?:([0-9.]+)S)?\"");

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<ProgressListener, Long> progressListeners = new LinkedHashMap<>();
    private MediaInfo mediaInfo;
    private int playerState = STATE_IDLE;
    private int idleReason;
    private long positionMs;
    private long positionSetAt;
    private double playbackRate = 1.0;
    private long[] activeTrackIds = new long[0];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = this::tellProgress;

    public MediaStatus getMediaStatus() {
        if (mediaInfo == null) {
            return null;
        }
        return new MediaStatus(mediaInfo, playerState, idleReason, d(), 1.0, activeTrackIds, null);
    }

    /** Loads media on the device at a position in ms; it plays at once when autoplay is set. */
    public void load(MediaInfo mediaInfo, boolean autoplay, long playPositionMs) {
        this.mediaInfo = mediaInfo;
        this.positionMs = Math.max(0L, playPositionMs);
        this.positionSetAt = SystemClock.elapsedRealtime();
        this.playerState = autoplay ? STATE_PLAYING : STATE_PAUSED;
        this.idleReason = 0;
        this.activeTrackIds = new long[0];
        notifyStatus();
        readDuration(mediaInfo);
    }

    /**
     * As a receiver does, the device reads the loaded media's manifest (the first URL its content
     * id names) for the duration: a DASH mediaPresentationDuration, or the segments of an ended
     * HLS playlist (the first variant's, for a master playlist). A live or unreadable one stays
     * live (-1).
     */
    private void readDuration(MediaInfo loaded) {
        Matcher url = URL.matcher(loaded.getContentId());
        if (!url.find()) {
            return;
        }
        String first = url.group();
        new Thread(() -> {
            long durationMs = -1;
            try {
                String text = fetch(first);
                Matcher dash = DASH_DURATION.matcher(text);
                if (dash.find()) {
                    durationMs = (long) (1000 * (parse(dash.group(1)) * 3600 + parse(dash.group(2)) * 60 + parse(dash.group(3))));
                } else if (text.startsWith("#EXTM3U")) {
                    Matcher variant = Pattern.compile("(?m)^[^#\\s].*$").matcher(text);
                    String playlist = text.contains("#EXT-X-STREAM-INF") && variant.find()
                            ? fetch(new java.net.URL(new java.net.URL(first), variant.group()).toString()) : text;
                    if (playlist.contains("#EXT-X-ENDLIST")) {
                        double seconds = 0;
                        Matcher segment = Pattern.compile("#EXTINF:([0-9.]+)").matcher(playlist);
                        while (segment.find()) {
                            seconds += Double.parseDouble(segment.group(1));
                        }
                        durationMs = (long) (seconds * 1000);
                    }
                }
            } catch (IOException | RuntimeException e) {
                durationMs = -1;
            }
            long known = durationMs;
            handler.post(() -> {
                if (mediaInfo == loaded && known >= 0) {
                    loaded.setStreamDuration(known);
                    notifyStatus();
                }
            });
        }, "CastDeviceManifest").start();
    }

    private static double parse(String number) {
        return number == null ? 0 : Double.parseDouble(number);
    }

    private static String fetch(String address) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (java.io.InputStream in = connection.getInputStream()) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Approximate position in ms, moving with the clock while playing. */
    public long d() {
        if (playerState != STATE_PLAYING) {
            return positionMs;
        }
        long elapsed = SystemClock.elapsedRealtime() - positionSetAt;
        return positionMs + (long) (elapsed * playbackRate);
    }

    /** Pauses. */
    public void w() {
        setState(STATE_PAUSED);
    }

    /** Plays. */
    public void y() {
        setState(STATE_PLAYING);
    }

    /** Seeks to a position in ms. */
    public void G(long positionMs) {
        if (mediaInfo == null) {
            return;
        }
        this.positionMs = Math.max(0L, positionMs);
        this.positionSetAt = SystemClock.elapsedRealtime();
        notifyStatus();
    }

    public void seek(MediaSeekOptions options) {
        G(options.getPosition());
    }

    /** Sets the playback rate. */
    public void K(double rate) {
        positionMs = d();
        positionSetAt = SystemClock.elapsedRealtime();
        playbackRate = rate;
        notifyStatus();
    }

    public void setActiveMediaTracks(long[] trackIds) {
        activeTrackIds = trackIds != null ? trackIds.clone() : new long[0];
        notifyStatus();
    }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        if (listener == null) {
            return false;
        }
        synchronized (progressListeners) {
            progressListeners.put(listener, periodMs);
        }
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, shortestPeriod());
        return true;
    }

    public void removeProgressListener(ProgressListener listener) {
        synchronized (progressListeners) {
            progressListeners.remove(listener);
        }
    }

    /** Registers a status callback. */
    public void C(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Unregisters a status callback. */
    public void Q(Callback callback) {
        callbacks.remove(callback);
    }

    private void setState(int state) {
        if (mediaInfo == null) {
            return;
        }
        positionMs = d();
        positionSetAt = SystemClock.elapsedRealtime();
        playerState = state;
        notifyStatus();
    }

    /** Tells each progress listener the position, every shortest period while any is registered. */
    private void tellProgress() {
        List<ProgressListener> listeners;
        synchronized (progressListeners) {
            if (progressListeners.isEmpty()) {
                return;
            }
            listeners = new ArrayList<>(progressListeners.keySet());
        }
        long durationMs = mediaInfo != null ? mediaInfo.X0() : 0;
        for (ProgressListener listener : listeners) {
            listener.onProgressUpdated(d(), durationMs);
        }
        handler.postDelayed(progressTick, shortestPeriod());
    }

    private long shortestPeriod() {
        long shortest = 1000;
        synchronized (progressListeners) {
            for (long period : progressListeners.values()) {
                shortest = Math.min(shortest, Math.max(100, period));
            }
        }
        return shortest;
    }

    private void notifyStatus() {
        for (Callback callback : callbacks) {
            callback.onStatusUpdated();
        }
    }

    /** Told the position (and duration) every period while registered. */
    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    /** Told when the device's media status changes. */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }
}
