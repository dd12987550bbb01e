/*
 * Wraps the ExoPlayer DownloadHelper constructor, passing a media item, an existing MediaSource
 * (the parameter named mediaSourceFactory is an instance, not a factory), track selector
 * parameters and renderer capabilities through unchanged.
 */
package com.bitmovin.player.offline.download;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class DownloadHelperKt {
    public static final DownloadHelper createDownloadHelper(MediaItem mediaItem, MediaSource mediaSourceFactory, DefaultTrackSelector.Parameters trackSelectorParameters, RendererCapabilities[] rendererCapabilities) {
        return new DownloadHelper(mediaItem, mediaSourceFactory, trackSelectorParameters, rendererCapabilities);
    }
}
