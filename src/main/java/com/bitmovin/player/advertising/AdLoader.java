/*
 * Contract for an ad loader: one listener for load failures, loading of a scheduled ad item, and
 * release.
 */
package com.bitmovin.player.advertising;

interface AdLoader {
    void setListener(AdLoaderListener adLoaderListener);

    void load(ScheduledAdItem adItem);

    void release();
}
