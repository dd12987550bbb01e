/*
 * Adapts a Kotlin no-argument function to Runnable, so actions can be posted to an Android
 * Handler.
 */
package com.bitmovin.player.advertising;

import kotlin.jvm.functions.Function0;

public class FunctionRunnable implements Runnable {
    private final Function0<?> action;

    public FunctionRunnable(Function0<?> action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
