/*
 * Returns its argument when it reports running, otherwise null; a null argument throws.
 */
package com.bitmovin.player.lifecycle;

public final class StartableKt {
    public static final <T extends Startable> T takeIfRunning(T startable) {
        boolean isRunning = startable.isRunning();
        return isRunning ? startable : null;
    }
}
