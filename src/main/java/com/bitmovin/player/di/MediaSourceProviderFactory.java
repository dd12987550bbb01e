/*
 * Returns a new PlaybackEventSender over the scope's EventEmitter, typed as AdPlaybackEventSender.
 * That type is one of the inputs MediaSourceFactoryFactory resolves for its AdManager.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.advertising.AdPlaybackEventSender;
import com.bitmovin.player.advertising.PlaybackEventSender;
import com.bitmovin.player.events.EventEmitter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MediaSourceProviderFactory extends Lambda<AdPlaybackEventSender> implements Function2<Scope, DefinitionParameters, AdPlaybackEventSender> {
    /**
     * The class is stateless, so one shared instance is enough.
     */
    public static final MediaSourceProviderFactory INSTANCE = new MediaSourceProviderFactory();

    MediaSourceProviderFactory() {
        super(2);
    }

    @Override
    public final AdPlaybackEventSender invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before the EventEmitter lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The sender is returned as constructed, with no start call, unlike the AdManager that
        // consumes its type.
        return new PlaybackEventSender((EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null));
    }
}
