/*
 * Lifecycle contract: start, stop, and a query for whether the object is running.
 */
package com.bitmovin.player.lifecycle;

public interface Startable {
    void start();

    void stop();

    boolean isRunning();
}
