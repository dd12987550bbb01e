/*
 * Describes the IMA-specific details an ad can carry, and extends AdData so that these details
 * travel as an Ad's data. Every property is nullable except wrapperAdIds, so any other missing
 * value reads as null, while wrapperAdIds always yields an array.
 */
package com.bitmovin.player.model.advertising.ima

import com.bitmovin.player.model.advertising.AdData
import com.bitmovin.player.model.advertising.AdPricing
import com.bitmovin.player.model.advertising.AdSurvey
import com.bitmovin.player.model.advertising.AdSystem
import com.bitmovin.player.model.advertising.Advertiser
import com.bitmovin.player.model.advertising.Creative
import com.bitmovin.player.model.advertising.MediaFileDeliveryType

/**
 * The data an IMA ad response gives about an ad.
 */
interface ImaAdData : AdData {
    val adTitle: String?
    val adSystem: AdSystem?
    val wrapperAdIds: Array<String>
    val adDescription: String?
    val advertiser: Advertiser?
    val apiFramework: String?
    val creative: Creative?
    val mediaFileId: String?
    val delivery: MediaFileDeliveryType?
    val codec: String?
    val minSuggestedDuration: Double?
    val pricing: AdPricing?
    val survey: AdSurvey?
    val mimeType: String?
    val bitrate: Int?
    val minBitrate: Int?
    val maxBitrate: Int?
    val dealId: String?
    val traffickingParameters: String?
}
