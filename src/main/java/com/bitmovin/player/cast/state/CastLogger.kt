package com.bitmovin.player.cast.state

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger of the cast message buses.
 */
object CastLogger {
    private val logger: Logger = LoggerFactory.getLogger("BitmovinCast")

    @JvmStatic
    fun getLogger(): Logger = logger
}
