/*
 * Holds the offline download state, the completed task count and the completed task weight in
 * memory, and mirrors each one to its own file. The constructor loads all three from disk.
 * setState and the two add methods change memory first, then write through, and only print IO
 * errors instead of throwing them. reloadState deletes the files and reads them again.
 */
package com.bitmovin.player.offline.manager;

import android.util.Log;

import com.bitmovin.player.offline.serialization.CountFile;
import com.bitmovin.player.offline.serialization.DownloadState;
import com.bitmovin.player.offline.serialization.DownloadStateFile;

import java.io.File;
import java.io.IOException;

public final class OfflineStateManager {
   private final DownloadStateFile stateStore;
   private final CountFile completedTasksStore;
   private final CountFile completedWeightStore;
   private DownloadState state;
   private int completedTaskCount;
   private int completedTaskWeight;

   public OfflineStateManager(File offlineStateFile, File completedTasksFile, File completedTaskWeightFile) {
      this.stateStore = new DownloadStateFile(offlineStateFile);
      this.completedTasksStore = new CountFile(completedTasksFile);
      this.completedWeightStore = new CountFile(completedTaskWeightFile);
      this.state = this.stateStore.read();
      this.completedTaskCount = this.completedTasksStore.read();
      this.completedTaskWeight = this.completedWeightStore.read();
   }

   /**
    * A failed write is only printed, so the in-memory weight can run ahead of the file until a
    * later write succeeds.
    */
   private final void saveCompletedTaskWeight() {
      try {
         this.completedWeightStore.write(this.completedTaskWeight);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   private final void saveCompletedTaskCount() {
      try {
         this.completedTasksStore.write(this.completedTaskCount);
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final DownloadState getState() {
      return this.state;
   }

   public final int getCompletedTaskWeight() {
      return this.completedTaskWeight;
   }

   public final int getCompletedTaskCount() {
      return this.completedTaskCount;
   }

   public final void incrementCompletedTaskCount() {
      // Locking on this makes the increment and its write one step, so concurrent callers cannot
      // lose an update or store an older count.
      synchronized (this) {
         ++this.completedTaskCount;
         this.saveCompletedTaskCount();
      }

   }

   public final void reloadState() {
      // The files are deleted before rereading, so the reads return whatever the stores give for
      // absent files rather than anything saved earlier.
      this.stateStore.delete();
      this.completedTasksStore.delete();
      this.completedWeightStore.delete();
      this.state = this.stateStore.read();
      this.completedTaskCount = this.completedTasksStore.read();
      this.completedTaskWeight = this.completedWeightStore.read();
   }

   public final void setState(DownloadState state) {
      // The field is updated even when the write below fails.
      this.state = state;

      try {
         this.stateStore.write(state);
      } catch (IOException e) {
         Log.d("Bitmovin", "Could not store download manager state");
         e.printStackTrace();
      }

   }

   public final void addCompletedTaskWeight(int weight) {
      // Same lock as incrementCompletedTaskCount, so weight additions and count increments never
      // interleave on this instance.
      synchronized (this) {
         this.completedTaskWeight += weight;
         this.saveCompletedTaskWeight();
      }

   }
}
