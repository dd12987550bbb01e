package com.bitmovin.player.cast.state

import com.bitmovin.player.event.PlayerEventEmitter
import com.bitmovin.player.lifecycle.Startable

/**
 * The message bus to the cast receiver: sends player API calls to it and emits the events that
 * come back from it.
 */
interface CastEventEmitter : PlayerEventEmitter, Startable {
    /** Sends the player API call [name] with its arguments to the receiver. */
    fun sendMessage(name: String?, vararg arguments: Any?)

    /** Sends the remote control configuration to the receiver; a receiver that takes none gets nothing. */
    fun sendReceiverConfig() {
    }

    /** Whether a cast session is connected, so messages reach a receiver. */
    fun isConnected(): Boolean

    /** Frees what the bus holds beyond its running state. */
    fun release() {
    }
}
