package com.bitmovin.player.offline.service;

import com.google.android.exoplayer2.scheduler.Requirements;

/**
 * The background download service of the offline part.
 */
public class BitmovinDownloadService {
    /** Downloads wait for a network connection unless other requirements are set. */
    public static final Requirements DEFAULT_REQUIREMENTS = new Requirements(Requirements.NETWORK);
}
