package com.bitmovin.player.di;

import com.bitmovin.player.offline.content.OfflineContentManager2;

import kotlin.b0.d.n;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Uses nothing from the scope or parameters. Each invocation creates an OfflineContentManager2
 * with no dependencies and no start call.
 */
final class OfflineStorageFactory extends Lambda<OfflineContentManager2> implements Function2<Scope, DefinitionParameters, OfflineContentManager2> {
    public static final OfflineStorageFactory INSTANCE = new OfflineStorageFactory();

    @Override
    public final OfflineContentManager2 invoke(Scope scope, DefinitionParameters parameters) {
        n.f(scope, "$receiver");
        n.f(parameters, "it");
        return new OfflineContentManager2();
    }

    OfflineStorageFactory() {
        super(2);
    }
}
