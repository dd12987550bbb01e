/*
 * Builds a PlayerEngine and supplies it as the scope's RemotePlayer. invoke takes the event
 * emitter, config service, deficiency service, time service and player adapter from the Koin scope
 * and passes them to the engine's constructor. It then registers the engine as a time-service
 * listener and starts it before returning, so callers only ever receive an engine that is already
 * running.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.cast.remote.PlayerEngine;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.time.TimeService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class AdaptationControllerDefinition extends Lambda<RemotePlayer> implements Function2<Scope, DefinitionParameters, RemotePlayer> {

    public static final AdaptationControllerDefinition instance;

    AdaptationControllerDefinition() {
        // The arity of 2 matches Function2: the receiving Scope and the DefinitionParameters,
        // which are ignored here.
        super(2);
    }

    static {
        AdaptationControllerDefinition definition = new AdaptationControllerDefinition();
        instance = definition;
    }

    @Override
    public final RemotePlayer invoke(Scope $receiver, DefinitionParameters it) {
        // Each dependency is looked up by its Kotlin class with no qualifier and no parameters,
        // and Koin throws when no definition exists for a type.
        PlayerEngine playerEngine = new PlayerEngine((EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) $receiver.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (DeficiencyService) $receiver.get(Reflection.getOrCreateKotlinClass(DeficiencyService.class), null, null), (TimeService) $receiver.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null), (PlayerAdapter) $receiver.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null));
        ((TimeService) $receiver.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null)).addListener(playerEngine);
        // The listener is added before start(), so the engine is already subscribed to the time
        // service when it starts. That TimeService comes from a second lookup, made separately
        // from the one used as the constructor argument.
        playerEngine.start();
        return playerEngine;
    }

}
