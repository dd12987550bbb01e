/*
 * Creates the buffer controller for the Koin container and wires it into the offline registry. The
 * controller is built from five services resolved from the scope, started, and only then
 * registered with the OfflineRegistry, so the registry receives a controller whose start call has
 * already returned. The definition parameters are not used.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.buffer.BufferController;
import com.bitmovin.player.buffer.DefaultBufferController;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.offline.OfflineRegistry;
import com.bitmovin.player.service.time.TimeService;
import com.bitmovin.player.playback.BufferConfig;
import com.bitmovin.player.playback.PlayerAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RegisteredDownloadFactory extends Lambda<BufferController> implements Function2<Scope, DefinitionParameters, BufferController> {
    public static final RegisteredDownloadFactory INSTANCE = new RegisteredDownloadFactory();

    @Override
    public final BufferController invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // All five constructor arguments are resolved by type with no qualifier; a missing
        // definition fails the lookup before any controller exists.
        DefaultBufferController defaultBufferController = new DefaultBufferController((EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null), (PlayerAdapter) scope.get(Reflection.getOrCreateKotlinClass(PlayerAdapter.class), null, null), (BufferConfig) scope.get(Reflection.getOrCreateKotlinClass(BufferConfig.class), null, null));
        defaultBufferController.start();
        ((OfflineRegistry) scope.get(Reflection.getOrCreateKotlinClass(OfflineRegistry.class), null, null)).register(defaultBufferController);
        return defaultBufferController;
    }

    RegisteredDownloadFactory() {
        super(2);
    }
}
