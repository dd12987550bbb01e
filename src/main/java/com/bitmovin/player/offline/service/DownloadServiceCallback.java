package com.bitmovin.player.offline.service;

import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

/**
 * The download service's side of a requirements change: told which requirements are not met now.
 */
public interface DownloadServiceCallback {
    void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int notMetRequirements);
}
