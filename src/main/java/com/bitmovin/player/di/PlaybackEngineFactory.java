/*
 * Builds a DefaultThumbnailService from ScopeProvider, EventEmitter, DeficiencyService and
 * PlaybackStateStore, starts it, and returns it typed as CastContextProvider. Its
 * PlaybackStateStore input matches the type AssetStoreFactory returns, the downloader built from
 * AssetManager, ScopeProvider and WebVttThumbnailParser.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.thumbnail.CastContextProvider;
import com.bitmovin.player.thumbnail.DefaultThumbnailService;
import com.bitmovin.player.thumbnail.PlaybackStateStore;
import com.bitmovin.player.util.ScopeProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PlaybackEngineFactory extends Lambda<CastContextProvider> implements Function2<Scope, DefinitionParameters, CastContextProvider> {
    /**
     * The lambda is stateless, so a single instance serves every call.
     */
    public static final PlaybackEngineFactory INSTANCE = new PlaybackEngineFactory();

    PlaybackEngineFactory() {
        super(2);
    }

    @Override
    public final CastContextProvider invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before any lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The four dependencies resolve left to right by type with no qualifier. A missing binding
        // fails the call before the service exists.
        DefaultThumbnailService defaultThumbnailService = new DefaultThumbnailService((ScopeProvider) scope.get(Reflection.getOrCreateKotlinClass(ScopeProvider.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (DeficiencyService) scope.get(Reflection.getOrCreateKotlinClass(DeficiencyService.class), null, null), (PlaybackStateStore) scope.get(Reflection.getOrCreateKotlinClass(PlaybackStateStore.class), null, null));
        // Starting before the return means every consumer of this binding gets a service that is
        // already running. Moving start after the return path would hand out an unstarted one.
        defaultThumbnailService.start();
        return defaultThumbnailService;
    }
}
