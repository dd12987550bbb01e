package com.bitmovin.player.model.advertising

/**
 * One ad: its size, whether it runs in place of the content (linear), its media file and the page a click opens.
 */
interface Ad {
    val width: Int
    val height: Int
    val isLinear: Boolean
    val id: String?
    val mediaFileUrl: String?
    val clickThroughUrl: String?
    val data: AdData?
}

/**
 * An ad that runs in place of the content; it can be skipped once [skippableAfter] seconds have played.
 */
interface LinearAd : Ad {
    val duration: Double
    val skippableAfter: Double?
    val skippable: Boolean
        get() = skippableAfter != null
}

/**
 * An ad shown over the running content.
 */
interface OverlayAd : Ad

/**
 * Extra data the ad server gave for an ad.
 */
interface AdData
