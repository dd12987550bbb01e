/*
 * Assembles a MediaSourceFactory from seven scope dependencies resolved by type. Several of these
 * inputs are the return types of sibling factories: DashTimeDelegate comes from
 * ProjectionDecoderFactory, PlayerSettings from PlayerSettingsFactory, and Handler from
 * HandlerFactory. The assembled factory is returned without being started.
 */
package com.bitmovin.player.di;

import android.content.Context;
import android.os.Handler;

import com.bitmovin.player.PlayerSettings;
import com.bitmovin.player.mediasource.MediaSourceFactory;
import com.bitmovin.player.exoplayer.mediasource.dash.media.DashTimeDelegate;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.events.EventEmitter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class NetworkSourceFactory extends Lambda<MediaSourceFactory> implements Function2<Scope, DefinitionParameters, MediaSourceFactory> {
    /**
     * The lambda holds no state, so one shared instance handles every resolution.
     */
    public static final NetworkSourceFactory INSTANCE = new NetworkSourceFactory();

    NetworkSourceFactory() {
        super(2);
    }

    @Override
    public final MediaSourceFactory invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are null-checked before any of the seven lookups.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Arguments resolve left to right with no qualifier and no parameters. If one is missing,
        // the call fails and the earlier dependencies have already been resolved. Resolving the
        // DashTimeDelegate this way can also pull in its own ProjectionSource.
        return new MediaSourceFactory((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (DeficiencyService) scope.get(Reflection.getOrCreateKotlinClass(DeficiencyService.class), null, null), (DashTimeDelegate) scope.get(Reflection.getOrCreateKotlinClass(DashTimeDelegate.class), null, null), (PlayerSettings) scope.get(Reflection.getOrCreateKotlinClass(PlayerSettings.class), null, null), (Handler) scope.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null));
    }
}
