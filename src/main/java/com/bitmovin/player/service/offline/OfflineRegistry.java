package com.bitmovin.player.service.offline;

import com.bitmovin.player.lifecycle.Startable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the services that run while a source is loaded, so they can be stopped together.
 */
public class OfflineRegistry {
    private final List<Startable> startables = new ArrayList<>();

    public synchronized void register(Startable startable) {
        startables.add(startable);
    }

    public synchronized List<Startable> getRegistered() {
        return new ArrayList<>(startables);
    }

    /**
     * Stops every registered service that runs.
     */
    public synchronized void stopAll() {
        for (Startable startable : startables) {
            if (startable.isRunning()) {
                startable.stop();
            }
        }
    }
}
