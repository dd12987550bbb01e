package com.bitmovin.player.offline.options;

/**
 * Stored state of one offline option.
 */
public enum OfflineOptionEntryState {
    NOT_DOWNLOADED,
    DOWNLOADED,
    SUSPENDED,
    DOWNLOADING,
    DELETING,
    FAILED
}
