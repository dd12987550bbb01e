/*
 * Converts a Google IMA SDK ad into the player's own Ad model. fromImaAd forwards to createAd,
 * which picks a linear or an overlay ad from the IMA ad's isLinear flag. Both kinds share three
 * inputs: the click-through URL read by reflection, the content source URL taken from the optional
 * SourceItem, and the IMA metadata gathered by buildImaAdData.
 */
@file:JvmName("ImaAdFactory")

package com.bitmovin.player.advertising

import com.bitmovin.player.config.media.MediaSourceType
import com.bitmovin.player.config.media.SourceItem
import com.bitmovin.player.model.advertising.Ad
import com.bitmovin.player.model.advertising.AdSurvey
import com.bitmovin.player.model.advertising.AdSystem
import com.bitmovin.player.model.advertising.Advertiser
import com.bitmovin.player.model.advertising.Creative
import com.bitmovin.player.model.advertising.MediaFileDeliveryType
import com.bitmovin.player.model.advertising.UniversalAdId

/**
 * The logger is created on first use, so it is built only once a click-through read fails.
 */
private val logger by lazy {
    org.slf4j.LoggerFactory.getLogger("ImaAdBuilder")
}

internal fun fromImaAd(ad: com.google.ads.interactivemedia.v3.api.Ad, item: SourceItem?) = createAd(ad, item)

private fun createAd(ad: com.google.ads.interactivemedia.v3.api.Ad, item: SourceItem?): Ad {
    return if (ad.isLinear) {
        createLinearAd(ad, item)
    } else {
        createNonLinearAd(ad, item)
    }
}

/**
 * Arguments are positional, so their order must match the DefaultLinearAd constructor. A
 * skipTimeOffset of exactly -1.0 becomes null and any other value is kept. A null item gives a
 * null source URL.
 */
private fun createLinearAd(ad: com.google.ads.interactivemedia.v3.api.Ad, item: SourceItem?): DefaultLinearAd {
    return DefaultLinearAd(
        ad.vastMediaWidth,
        ad.vastMediaHeight,
        ad.duration,
        true,
        ad.adId,
        ad.skipTimeOffset.takeUnless { it == -1.0 },
        item?.let { getSourceUrl(it) },
        readClickThroughUrl(ad),
        buildImaAdData(ad, item),
    )
}

/**
 * Uses the IMA ad's width and height rather than the VAST media dimensions used for linear ads,
 * and passes false where the linear path passes true.
 */
private fun createNonLinearAd(ad: com.google.ads.interactivemedia.v3.api.Ad, item: SourceItem?): DefaultOverlayAd {
    return DefaultOverlayAd(
        ad.width,
        ad.height,
        false,
        ad.adId,
        item?.let { getSourceUrl(it) },
        readClickThroughUrl(ad),
        buildImaAdData(ad, item),
    )
}

/**
 * Properties not set here, such as pricing, codec, mediaFileId and the bitrate bounds, keep their
 * null defaults. Delivery is null when no SourceItem is given, and AdSystem, Advertiser and
 * AdSurvey each get null as their second argument.
 */
private fun buildImaAdData(ad: com.google.ads.interactivemedia.v3.api.Ad, item: SourceItem?): DefaultImaAdData {
    return DefaultImaAdData(
        adTitle = ad.title,
        adSystem = AdSystem(ad.adSystem, null),
        mimeType = ad.contentType,
        bitrate = ad.vastMediaBitrate,
        wrapperAdIds = ad.adWrapperIds,
        adDescription = ad.description,
        advertiser = Advertiser(ad.advertiserName, null),
        creative = Creative(
            id = ad.creativeId,
            adId = ad.creativeAdId,
            universalAdId = UniversalAdId(ad.universalAdIdRegistry, ad.universalAdIdValue),
        ),
        delivery = item?.toDeliveryType(),
        survey = AdSurvey(ad.surveyUrl, null),
        dealId = ad.dealId,
        traffickingParameters = ad.traffickingParameters,
    )
}

// Reads the non-public `clickThroughUrl` field of the IMA ad via reflection.
private fun readClickThroughUrl(ad: com.google.ads.interactivemedia.v3.api.Ad): String? {
    return try {
        // getDeclaredField looks only at the runtime class itself and not at its superclasses, so
        // the read fails if the field is declared elsewhere.
        val field = ad.javaClass.getDeclaredField("clickThroughUrl")
        field.isAccessible = true
        // The cast throws if the field holds null or a non-String value, and the catch below turns
        // that into null as well.
        field.get(ad) as String
    } catch (e: Exception) {
        // Any failure, whether a missing field, denied access or a bad cast, is logged and yields
        // null instead of propagating.
        logger.warn("Couldn't extract `clickThroughUrl` from IMA ad.")
        null
    }
}

/**
 * Source types not listed, or a listed type whose matching source object is null, yield null.
 */
private fun getSourceUrl(item: SourceItem) = when (item.type) {
    MediaSourceType.HLS -> item.hlsSource?.url
    MediaSourceType.DASH -> item.dashSource?.url
    MediaSourceType.SMOOTH -> item.smoothSource?.url
    // Only the first progressive source is used; an empty or null list gives null.
    MediaSourceType.PROGRESSIVE -> item.progressiveSources?.getOrNull(0)?.url
    else -> null
}

private fun SourceItem.toDeliveryType(): MediaFileDeliveryType {
    // Every type other than progressive, including unknown ones, counts as streaming.
    return if (type == MediaSourceType.PROGRESSIVE) {
        MediaFileDeliveryType.PROGRESSIVE
    } else {
        MediaFileDeliveryType.STREAMING
    }
}
