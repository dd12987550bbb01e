package com.bitmovin.player.model.buffer

import com.bitmovin.player.model.MediaType

/**
 * How much media of one type is buffered (s) and the target (s), on one side of the position.
 */
data class BufferLevel(
    val level: Double,
    val targetLevel: Double,
    val media: MediaType,
    val type: BufferType,
) {
    companion object {
        /**
         * The level reported while nothing is known yet: zero of a zero target.
         */
        fun createUnsetBufferLevel(media: MediaType, type: BufferType): BufferLevel =
            BufferLevel(0.0, 0.0, media, type)
    }
}
