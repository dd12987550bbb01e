/*
 * Creates the TimeServiceImpl that the scope exposes as TimeService. It takes the event emitter,
 * config service, offline registry, player adapter, a Timer and a logger from the Koin scope, and
 * starts the service before returning it. Other definitions resolve this TimeService type,
 * including the engine, the HLS metadata handler, the subtitle controller and the player config.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.offline.OfflineRegistry;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.service.offline.TimeServiceImpl;
import com.bitmovin.player.util.Logger;

import java.util.Timer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class PlaybackSessionDefinition extends Lambda<TimeService> implements Function2<Scope, DefinitionParameters, TimeService> {

    public static final PlaybackSessionDefinition instance;

    PlaybackSessionDefinition() {
        super(2);
    }

    static {
        PlaybackSessionDefinition definition = new PlaybackSessionDefinition();
        instance = definition;
    }

    @Override
    public final TimeService invoke(Scope $receiver, DefinitionParameters it) {
        // The Timer comes from the scope rather than being created here, so its lifetime follows
        // that binding and not this service.
        TimeServiceImpl timeService = new TimeServiceImpl((EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null),
                (ConfigService) $receiver.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null),
                (OfflineRegistry) $receiver.get(Reflection.getOrCreateKotlinClass(OfflineRegistry.class), null, null),
                (PlayerAdapter) $receiver.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null),
                (Timer) $receiver.get(Reflection.getOrCreateKotlinClass(Timer.class), null, null),
                (Logger) $receiver.get(Reflection.getOrCreateKotlinClass(Logger.class), null, null));
        // Starting here means every consumer that resolves TimeService gets a running instance.
        timeService.start();
        return timeService;
    }

}
