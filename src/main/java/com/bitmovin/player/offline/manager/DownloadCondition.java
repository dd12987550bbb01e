/*
 * Declares a single yes-or-no check, isSatisfied, that each implementation answers for its own
 * download condition.
 */
package com.bitmovin.player.offline.manager;

public interface DownloadCondition {
   boolean isSatisfied();
}
