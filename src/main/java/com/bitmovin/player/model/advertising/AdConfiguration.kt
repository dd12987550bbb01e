package com.bitmovin.player.model.advertising

/**
 * How an ad break relates to the content: the seconds of content it replaces, if any.
 */
interface AdConfiguration {
    val replaceContentDuration: Double?
}

/**
 * A group of ads played together at one time of the content.
 */
interface AdBreak : AdConfiguration {
    val id: String
    val scheduleTime: Double
}

enum class AdQuartile {
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE
}
