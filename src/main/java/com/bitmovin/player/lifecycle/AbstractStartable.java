/*
 * A base lifecycle that keeps only a running flag, which start sets and stop clears. Subclasses
 * that override them must call super for isRunning to change.
 */
package com.bitmovin.player.lifecycle;

public abstract class AbstractStartable implements Startable {
    private boolean running = false;

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        this.running = true;
    }

    @Override
    public void stop() {
        this.running = false;
    }
}
