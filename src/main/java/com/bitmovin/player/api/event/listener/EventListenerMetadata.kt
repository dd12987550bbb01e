package com.bitmovin.player.api.event.listener

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import kotlin.reflect.KClass

/**
 * The event class a listener listens to, and the action that hands an event of it to the listener.
 */
data class EventListenerMetadata<E : BitmovinPlayerEvent>(
    val eventType: KClass<E>,
    val action: (E) -> Unit,
)
