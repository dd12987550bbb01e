/*
 * Builds an HlsMetadataHandler and supplies it as the scope's MetadataSink. It takes a Handler,
 * the event emitter, the player adapter, a PlaylistScheduler and the time service from the Koin
 * scope, then starts the handler before returning it.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import android.os.Handler;

import com.bitmovin.player.playback.PlayerAdapter;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.metadata.hls.HlsMetadataHandler;
import com.bitmovin.player.metadata.hls.MetadataSink;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.util.PlaylistScheduler;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class MetadataDispatcherDefinition extends Lambda<MetadataSink> implements Function2<Scope, DefinitionParameters, MetadataSink> {

    public static final MetadataDispatcherDefinition instance;

    MetadataDispatcherDefinition() {
        super(2);
    }

    static {
        MetadataDispatcherDefinition definition = new MetadataDispatcherDefinition();
        instance = definition;
    }

    @Override
    public final MetadataSink invoke(Scope $receiver, DefinitionParameters it) {
        // PlaylistScheduler is looked up by its raw class, so its generic argument plays no part
        // in the lookup key. Whatever PlaylistScheduler binding the scope holds is cast and passed
        // here.
        HlsMetadataHandler metadataHandler = new HlsMetadataHandler((Handler) $receiver.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null),
                (EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null),
                (PlayerAdapter) $receiver.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null),
                (PlaylistScheduler) $receiver.get(Reflection.getOrCreateKotlinClass(PlaylistScheduler.class), null, null),
                (TimeService) $receiver.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null));
        // Started inside the factory, so metadata handling is active as soon as the sink is
        // resolved.
        metadataHandler.start();
        return metadataHandler;
    }

}
