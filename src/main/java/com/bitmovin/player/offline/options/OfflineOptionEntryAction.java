package com.bitmovin.player.offline.options;

/**
 * What the user asks for one offline option: fetch it or delete it.
 */
public enum OfflineOptionEntryAction {
    DOWNLOAD,
    DELETE
}
