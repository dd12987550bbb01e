/*
 * Returns a new default BufferConfig on every call without any scope lookup. PlayerAdapterFactory
 * looks up this type for its PlayerAdapter.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.playback.BufferConfig;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PlayerEventBusFactory extends Lambda<BufferConfig> implements Function2<Scope, DefinitionParameters, BufferConfig> {
    /**
     * The lambda keeps no state, so one instance is shared.
     */
    public static final PlayerEventBusFactory INSTANCE = new PlayerEventBusFactory();

    PlayerEventBusFactory() {
        super(2);
    }

    @Override
    public final BufferConfig invoke(Scope scope, DefinitionParameters parameters) {
        // Null arguments are rejected even though nothing is read from them.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new BufferConfig();
    }
}
