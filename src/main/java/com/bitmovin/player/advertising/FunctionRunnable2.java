package com.bitmovin.player.advertising;

import kotlin.b0.c.a;

/**
 * Wraps a function object so it can be passed wherever a Runnable is expected.
 */
final class FunctionRunnable2 implements Runnable {
  private final a function;

  FunctionRunnable2(a function) {
    this.function = function;
  }

  public final void run() {
    function.invoke();
  }

}
