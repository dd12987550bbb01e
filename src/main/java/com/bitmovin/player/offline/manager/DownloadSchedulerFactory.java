/*
 * Contract for download scheduling: build a RequirementsWatcher for a listener, schedule a
 * download under given Requirements, and expose the Requirements in use.
 */
package com.bitmovin.player.offline.manager;

import android.content.Context;

import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

public interface DownloadSchedulerFactory {
   RequirementsWatcher createScheduler(Context context, RequirementsWatcher.Listener listener);

   void scheduleDownload(Requirements requirements, Context context);

   Requirements getRequirements();
}
