/*
 * Wraps an array of event names and compares it by content, so two instances holding equal arrays
 * are equal and have the same hash.
 */
package com.bitmovin.player.cast.data

data class EventForwardingData(
    val eventForwarding: Array<String>,
) {
    /**
     * A data class's generated equals compares arrays by reference, so this override compares
     * contents instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventForwardingData

        if (!eventForwarding.contentEquals(other.eventForwarding)) return false

        return true
    }

    /**
     * Kept consistent with equals through contentHashCode.
     */
    override fun hashCode(): Int = eventForwarding.contentHashCode()
}
