/*
 * Callbacks fired once a pause or resume is confirmed.
 */
package com.bitmovin.player.offline.download;

public interface OfflineStateListener {
    void onResumed();

    void onSuspended();
}
