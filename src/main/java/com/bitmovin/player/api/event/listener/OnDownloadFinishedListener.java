/*
 * Takes a DownloadFinishedEvent in its one method; EventListener's type argument names that event.
 */
package com.bitmovin.player.api.event.listener;

import com.bitmovin.player.api.event.data.DownloadFinishedEvent;

public interface OnDownloadFinishedListener extends EventListener<DownloadFinishedEvent> {
    void onDownloadFinished(DownloadFinishedEvent event);
}
