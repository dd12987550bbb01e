/*
 * Pairs a message type with a map of nullable metadata values.
 */
package com.bitmovin.player.cast.data

data class MetadataMessage(
    val type: Any,
    val data: Map<String, Any?>,
)
