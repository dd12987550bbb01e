/*
 * Makes ExoPlayer's RequirementsWatcher tolerate repeated start and stop calls. A flag guarded by
 * a private lock records whether watching is active. A second start returns the currently unmet
 * requirements without registering again, and stop reaches the superclass only after a matching
 * start.
 */
package com.bitmovin.player.download.scheduler;

import android.content.Context;

import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

public final class GuardedDownloadScheduler extends RequirementsWatcher {
   private boolean started;
   private final Object lock = new Object();

   public GuardedDownloadScheduler(Context context, RequirementsWatcher.Listener listener, Requirements requirements) {
      super(context, listener, requirements);
   }

   @Override
   public int start() {
      synchronized (this.lock) {
         // Already watching: only report the requirements that are not met
         if (this.started) {
            return this.getRequirements().getNotMetRequirements(this.context);
         }

         this.started = true;
      }

      // This runs outside the lock, so the flag already reads true while the superclass registers.
      return super.start();
   }

   @Override
   public void stop() {
      synchronized (this.lock) {
         if (!this.started) {
            return;
         }

         this.started = false;
      }

      super.stop();
   }
}
