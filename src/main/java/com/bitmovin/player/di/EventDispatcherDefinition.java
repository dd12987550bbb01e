/*
 * Wraps the scope's Handler in a HandlerEventEmitter, starts it, and returns it as the
 * EventEmitter that many other definitions in this package resolve.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import android.os.Handler;

import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.events.HandlerEventEmitter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class EventDispatcherDefinition extends Lambda<EventEmitter> implements Function2<Scope, DefinitionParameters, EventEmitter> {

    public static final EventDispatcherDefinition instance;

    EventDispatcherDefinition() {
        super(2);
    }

    static {
        EventDispatcherDefinition definition = new EventDispatcherDefinition();
        instance = definition;
    }

    @Override
    public final EventEmitter invoke(Scope $receiver, DefinitionParameters it) {
        // The Handler is the only dependency and is taken from the scope rather than created here.
        HandlerEventEmitter eventEmitter = new HandlerEventEmitter((Handler) $receiver.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null));
        // Started before it is returned, so the emitter is already running when the first consumer
        // resolves it.
        eventEmitter.start();
        return eventEmitter;
    }

}
