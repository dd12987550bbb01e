/*
 * Adapts a Kotlin no-argument function to Runnable, calling it on run and discarding its result.
 */
package com.bitmovin.player.advertising;

import kotlin.jvm.functions.Function0;

final class FunctionRunnable2 implements Runnable {
  private final Function0<?> function;

  FunctionRunnable2(Function0<?> function) {
    this.function = function;
  }

  public final void run() {
    function.invoke();
  }

}
