/*
 * Event emitter contract with two styles of listener registration: Kotlin functions keyed by event
 * KClass, and Java PlayerEventListener objects keyed by Class. The nested helpers let a Java
 * listener be added or removed through the Kotlin methods by wrapping it in a function reference
 * bound to that listener. A new wrapper is made on every call, so removal can only match the
 * registered wrapper by equality, never by identity.
 */
package com.bitmovin.player.event;

import com.bitmovin.player.api.event.data.BitmovinPlayerEvent;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.reflect.KClass;

public interface PlayerEventEmitter {
    <E extends BitmovinPlayerEvent> void addAnyEventListener(Function1<? super E, Unit> kotlinCallback);

    <E extends BitmovinPlayerEvent> void addKotlinEventListener(KClass<E> eventType, Function1<? super E, Unit> kotlinCallback);

    <E extends BitmovinPlayerEvent> void removeKotlinEventListener(KClass<E> eventType, Function1<? super E, Unit> kotlinCallback);

    <E extends BitmovinPlayerEvent> void addEventListener(Class<E> eventType, PlayerEventListener<E> eventListener);

    <E extends BitmovinPlayerEvent> void removeEventListener(Class<E> eventType, PlayerEventListener<E> eventListener);

    /**
     * Holds the two bridge methods and keeps no state.
     */
    final class EventEmitterExtensions {

        @SuppressWarnings("unchecked")
        public static <E extends BitmovinPlayerEvent> void addListener(PlayerEventEmitter eventEmitter, Class<E> eventClass, PlayerEventListener<E> eventListener) {
            // Function reference to onEvent; references with the same receiver are equal
            final class AddListenerReference extends FunctionReferenceImpl implements Function1 {
                AddListenerReference(PlayerEventListener<E> listener) {
                    // Arity 1, the listener as bound receiver, and onEvent with its JVM signature.
                    // removeListener passes exactly the same values, so for one listener the two
                    // wrappers differ only in their class.
                    super(1, listener, PlayerEventListener.class, "onEvent",
                            "onEvent(Lcom/bitmovin/player/api/event/data/BitmovinPlayerEvent;)V", 0);
                }

                /**
                 * The bound receiver is always the listener given to the constructor.
                 */
                public final void invokeEvent(E event) {
                    ((PlayerEventListener<E>) receiver).onEvent(event);
                }

                @Override
                public Object invoke(Object o) {
                    // An unchecked cast: at run time only the BitmovinPlayerEvent bound is
                    // checked, so the emitter must deliver only events of the registered class.
                    invokeEvent((E) o);
                    // Function1 must return a value; Unit.INSTANCE stands for no result.
                    return Unit.INSTANCE;
                }
            }
            // The Java Class is converted to a KClass so that the Kotlin registration method can
            // key the listener.
            eventEmitter.addKotlinEventListener(JvmClassMappingKt.getKotlinClass(eventClass), new AddListenerReference(eventListener));
        }

        @SuppressWarnings("unchecked")
        public static <E extends BitmovinPlayerEvent> void removeListener(PlayerEventEmitter eventEmitter, Class<E> eventClass, PlayerEventListener<E> eventListener) {
            // Function reference to onEvent; equal to the one registered for the same listener
            final class RemoveListenerReference extends FunctionReferenceImpl implements Function1 {
                RemoveListenerReference(PlayerEventListener<E> listener) {
                    // Uses the same arguments as addListener, so for the same listener it matches
                    // the registered wrapper in everything but its class.
                    super(1, listener, PlayerEventListener.class, "onEvent",
                            "onEvent(Lcom/bitmovin/player/api/event/data/BitmovinPlayerEvent;)V", 0);
                }

                public final void invokeEvent(E event) {
                    ((PlayerEventListener<E>) receiver).onEvent(event);
                }

                @Override
                public Object invoke(Object o) {
                    invokeEvent((E) o);
                    return Unit.INSTANCE;
                }
            }
            // A fresh wrapper is built on each call; removal finds the registered one only if the
            // emitter compares callbacks with equals.
            eventEmitter.removeKotlinEventListener(JvmClassMappingKt.getKotlinClass(eventClass), new RemoveListenerReference(eventListener));
        }
    }
}
