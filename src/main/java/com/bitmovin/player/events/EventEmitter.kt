package com.bitmovin.player.events

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent
import com.bitmovin.player.api.event.listener.EventListener
import com.bitmovin.player.api.event.listener.extractMetadata
import com.bitmovin.player.event.PlayerEventEmitter
import com.bitmovin.player.event.PlayerEventListener
import com.bitmovin.player.lifecycle.Startable
import kotlin.reflect.KClass

/**
 * The event emitter is responsible for emitting a given [BitmovinPlayerEvent] to the registered listeners.
 */
interface EventEmitter : PlayerEventEmitter, Startable {

    /**
     * Register a new [EventListener] instance
     * where the type parameter will be inferred.
     */
    @Suppress("UNCHECKED_CAST")
    fun <E : BitmovinPlayerEvent> addEventListener(eventListener: EventListener<E>) {
        // Registered for the listener's own event class. The cast only widens the static type of
        // the action.
        val extractedType = eventListener.extractMetadata()
        addKotlinEventListener(extractedType.eventType, extractedType.action as (BitmovinPlayerEvent) -> Unit)
    }

    /**
     * Register a BitmovinPlayerEvent listener to be called once and removed afterwards.
     */
    @Suppress("UNCHECKED_CAST")
    fun <E : BitmovinPlayerEvent> addOnceTypedListener(eventListener: EventListener<E>) {
        // The event type and action both come from the same listener's metadata, so the one-shot
        // action is registered for that event type only.
        val extractedType = eventListener.extractMetadata()
        addOnceTypedListener(extractedType.eventType, extractedType.action as (BitmovinPlayerEvent) -> Unit)
    }

    /**
     * Remove the registered [eventListener] for the given type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <E : BitmovinPlayerEvent> removeEventListener(eventListener: EventListener<E>) {
        // Removal is keyed by the event type and action extracted from the listener, and it goes
        // through the Kotlin-listener removal path.
        val extractedType = eventListener.extractMetadata()
        removeKotlinEventListener(extractedType.eventType, extractedType.action as (BitmovinPlayerEvent) -> Unit)
    }

    /**
     * Register an event filter that is given the class of an event.
     */
    fun addEventFilter(filter: (eventClass: KClass<out BitmovinPlayerEvent>) -> Boolean)

    /**
     * Remove the registered event filter.
     */
    fun removeEventFilter(filter: (eventClass: KClass<out BitmovinPlayerEvent>) -> Boolean)

    /**
     * Register a listener for the given event type to be called once.
     */
    fun <E : BitmovinPlayerEvent> addOnceTypedListener(eventType: KClass<E>, action: (E) -> Unit)

    /**
     * Emit the given [BitmovinPlayerEvent].
     */
    fun <E : BitmovinPlayerEvent> emit(event: E)

    /**
     * Register a listener for the given event type that bypasses the event filters.
     */
    fun <E : BitmovinPlayerEvent> addExternalKotlinEventListener(eventClass: KClass<E>, action: (E) -> Unit)

    /**
     * Remove the action from every event type it is registered for.
     */
    fun <E : BitmovinPlayerEvent> removeKotlinEventListenerFromAll(action: (E) -> Unit)

    override fun <E : BitmovinPlayerEvent> addEventListener(eventClass: Class<E>, eventListener: PlayerEventListener<E>) {
        PlayerEventEmitter.EventEmitterExtensions.addListener(this, eventClass, eventListener)
    }

    override fun <E : BitmovinPlayerEvent> removeEventListener(eventClass: Class<E>, eventListener: PlayerEventListener<E>) {
        PlayerEventEmitter.EventEmitterExtensions.removeListener(this, eventClass, eventListener)
    }

    // The callers name the same operations in several ways; each of these hands on to one above.
    fun <E : BitmovinPlayerEvent> addEventListener(eventClass: KClass<E>, action: (E) -> Unit) =
        addKotlinEventListener(eventClass, action)

    fun <E : BitmovinPlayerEvent> addTypedListener(eventClass: KClass<E>, action: (E) -> Unit) =
        addKotlinEventListener(eventClass, action)

    fun <E : BitmovinPlayerEvent> on(eventClass: KClass<E>, action: (E) -> Unit) =
        addKotlinEventListener(eventClass, action)

    fun <E : BitmovinPlayerEvent> removeEventListener(eventClass: KClass<E>, action: (E) -> Unit) =
        removeKotlinEventListener(eventClass, action)

    fun <E : BitmovinPlayerEvent> removeEventListener(action: (E) -> Unit) =
        removeKotlinEventListenerFromAll(action)

    fun <E : BitmovinPlayerEvent> removeKotlinEventListener(action: (E) -> Unit) =
        removeKotlinEventListenerFromAll(action)

    fun <E : BitmovinPlayerEvent> off(action: (E) -> Unit) =
        removeKotlinEventListenerFromAll(action)
}
