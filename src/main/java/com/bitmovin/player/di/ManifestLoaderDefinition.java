/*
 * Creates a DefaultTrackQualityController from the player adapter, the event emitter and the
 * logger, starts it, and returns it as the scope's TrackQualityController.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.quality.selection.DefaultTrackQualityController;
import com.bitmovin.player.service.quality.selection.TrackQualityController;
import com.bitmovin.player.util.Logger;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class ManifestLoaderDefinition extends Lambda<TrackQualityController> implements Function2<Scope, DefinitionParameters, TrackQualityController> {

    public static final ManifestLoaderDefinition instance;

    /**
     * Arity 2 corresponds to the Scope and DefinitionParameters arguments of invoke.
     */
    ManifestLoaderDefinition() {
        super(2);
    }

    static {
        ManifestLoaderDefinition definition = new ManifestLoaderDefinition();
        instance = definition;
    }

    @Override
    public final TrackQualityController invoke(Scope $receiver, DefinitionParameters it) {
        // The arguments are resolved left to right, so the PlayerAdapter's definition runs before
        // the emitter's and logger's if none of them exist yet.
        DefaultTrackQualityController trackQualityController = new DefaultTrackQualityController((PlayerAdapter) $receiver.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null),
                (EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null),
                (Logger) $receiver.get(Reflection.getOrCreateKotlinClass(Logger.class), null, null));
        // start() is called before the controller is handed out, so a resolver never sees an
        // unstarted controller.
        trackQualityController.start();
        return trackQualityController;
    }

}
