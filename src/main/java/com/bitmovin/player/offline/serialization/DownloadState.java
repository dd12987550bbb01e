/*
 * The two download states that DownloadStateFile persists by constant name.
 */
package com.bitmovin.player.offline.serialization;

public enum DownloadState {
    SUSPENDED, RESUMABLE;
}
