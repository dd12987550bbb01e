/*
 * Supplies a new DefaultLogger on every call, exposed only as the Logger interface, without
 * consulting the scope.
 */
package com.bitmovin.player.di;

import com.bitmovin.player.util.DefaultLogger;
import com.bitmovin.player.util.Logger;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class DefaultLoggerFactory extends Lambda<Logger> implements Function2<Scope, DefinitionParameters, Logger> {
    /**
     * The lambda keeps no state, so a single shared instance is enough.
     */
    public static final DefaultLoggerFactory INSTANCE = new DefaultLoggerFactory();

    DefaultLoggerFactory() {
        super(2);
    }

    @Override
    public final Logger invoke(Scope scope, DefinitionParameters parameters) {
        // Null arguments are rejected even though the logger is built without any lookup.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new DefaultLogger();
    }
}
