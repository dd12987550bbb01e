package com.bitmovin.player.thumbnail

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger of the thumbnail package.
 */
internal val logger: Logger = LoggerFactory.getLogger("com.bitmovin.player.thumbnail")
