/*
 * Supplies a new default PlayerSettings with no scope lookups. NetworkSourceFactory resolves this
 * type when it assembles its MediaSourceFactory.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.PlayerSettings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PlayerSettingsFactory extends Lambda<PlayerSettings> implements Function2<Scope, DefinitionParameters, PlayerSettings> {
    /**
     * The lambda is stateless, so one shared instance serves every call.
     */
    public static final PlayerSettingsFactory INSTANCE = new PlayerSettingsFactory();

    PlayerSettingsFactory() {
        super(2);
    }

    @Override
    public final PlayerSettings invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are null-checked before the settings object is created.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new PlayerSettings();
    }
}
