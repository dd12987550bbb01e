/*
 * Plain value holders for details an ad server may report about an ad. Every field is nullable,
 * and as data classes they get value-based equals, hashCode and copy.
 */
package com.bitmovin.player.model.advertising

data class AdSystem(val name: String?, val version: String?)

data class Advertiser(val name: String?, val id: String?)

data class AdSurvey(val uri: String?, val type: String?)

data class UniversalAdId(val idRegistry: String?, val value: String?)

data class Creative(val id: String?, val adId: String?, val universalAdId: UniversalAdId?)

data class AdPricing(val value: Double?, val currency: String?)

enum class MediaFileDeliveryType {
    PROGRESSIVE,
    STREAMING
}
