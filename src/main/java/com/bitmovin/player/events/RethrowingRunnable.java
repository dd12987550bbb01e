/*
 * Carries a captured throwable and throws it when run, so posting it to a handler raises it on
 * that handler's thread.
 */
package com.bitmovin.player.events;

final class RethrowingRunnable implements Runnable {
   final Throwable throwable;

   @Override
   public final void run() {
      // Throws the cause (or the throwable itself) unchecked, without wrapping it
      try {
         Throwable cause = this.throwable.getCause();
         throw cause == null ? this.throwable : cause;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   RethrowingRunnable(Throwable throwable) {
      this.throwable = throwable;
   }

   /**
    * The unchecked cast to T lets a checked throwable escape without a throws clause; the method
    * never returns.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
