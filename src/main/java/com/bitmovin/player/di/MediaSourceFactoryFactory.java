/*
 * Builds an AdManager from six scope dependencies, starts it, and returns it typed as
 * AdPlayerController. The AdPlaybackEventSender it needs is the type MediaSourceProviderFactory
 * returns. The EventEmitter, ConfigService and TimeService are resolved by type, just as other
 * factories in this package resolve them.
 */
package com.bitmovin.player.di;

import android.content.Context;

import com.bitmovin.player.advertising.AdManager;
import com.bitmovin.player.advertising.AdPlaybackEventSender;
import com.bitmovin.player.advertising.AdPlayerController;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.cast.remote.RemotePlayer;
import com.bitmovin.player.service.time.TimeService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MediaSourceFactoryFactory extends Lambda<AdPlayerController> implements Function2<Scope, DefinitionParameters, AdPlayerController> {
    /**
     * The lambda keeps no state, so one instance serves every call.
     */
    public static final MediaSourceFactoryFactory INSTANCE = new MediaSourceFactoryFactory();

    MediaSourceFactoryFactory() {
        super(2);
    }

    @Override
    public final AdPlayerController invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before any of the six lookups begin.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // All six lookups are by type with no qualifier, and they run left to right. A failure in
        // any of them leaves the AdManager unbuilt, though earlier dependencies have already been
        // resolved.
        AdManager adManager = new AdManager((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (TimeService) scope.get(Reflection.getOrCreateKotlinClass(TimeService.class), null, null), (RemotePlayer) scope.get(Reflection.getOrCreateKotlinClass(RemotePlayer.class), null, null), (AdPlaybackEventSender) scope.get(Reflection.getOrCreateKotlinClass(AdPlaybackEventSender.class), null, null));
        // start runs before the return, so whatever resolves AdPlayerController receives a manager
        // that is already started. Without this call it would receive one that was never started.
        adManager.start();
        return adManager;
    }
}
