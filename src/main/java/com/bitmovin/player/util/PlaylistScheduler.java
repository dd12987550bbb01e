package com.bitmovin.player.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Items scheduled at times (ms); as the playback time moves forward (updateTime), the listener is
 * told of each item whose time has been reached, once. A seek moves the time without telling;
 * while paused nothing is told; finish tells every item left.
 */
public class PlaylistScheduler<T> {
    /**
     * Told of an item whose time has been reached.
     */
    public interface Listener<T> {
        void onScheduledEvent(long time, T item);
    }

    private final TreeMap<Long, List<T>> items = new TreeMap<>();
    private Listener<T> listener;
    private boolean paused;
    private long currentTime = Long.MIN_VALUE;

    public synchronized void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public synchronized void add(long time, T item) {
        List<T> atTime = items.get(time);
        if (atTime == null) {
            atTime = new ArrayList<>();
            items.put(time, atTime);
        }
        atTime.add(item);
    }

    public synchronized void clear() {
        items.clear();
        currentTime = Long.MIN_VALUE;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized void seek(long time) {
        currentTime = time;
    }

    public void updateTime(long time) {
        List<Map.Entry<Long, List<T>>> due = new ArrayList<>();
        Listener<T> target;
        synchronized (this) {
            if (paused || time <= currentTime) {
                if (!paused) {
                    currentTime = Math.max(currentTime, time);
                }
                return;
            }
            due.addAll(items.subMap(currentTime, false, time, true).entrySet());
            currentTime = time;
            target = listener;
        }
        notifyItems(target, due);
    }

    public void finish() {
        List<Map.Entry<Long, List<T>>> due = new ArrayList<>();
        Listener<T> target;
        synchronized (this) {
            due.addAll(items.tailMap(currentTime, false).entrySet());
            currentTime = Long.MAX_VALUE;
            target = listener;
        }
        notifyItems(target, due);
    }

    private void notifyItems(Listener<T> target, List<Map.Entry<Long, List<T>>> due) {
        if (target == null) {
            return;
        }
        for (Map.Entry<Long, List<T>> entry : due) {
            for (T item : entry.getValue()) {
                target.onScheduledEvent(entry.getKey(), item);
            }
        }
    }
}
