/*
 * Hands out a new java.util.Timer on every call, with no scope lookups.
 */
package com.bitmovin.player.di;

import java.util.Timer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class TimerFactory extends Lambda<Timer> implements Function2<Scope, DefinitionParameters, Timer> {
    /**
     * The class is stateless, so one shared instance is used.
     */
    public static final TimerFactory INSTANCE = new TimerFactory();

    TimerFactory() {
        super(2);
    }

    @Override
    public final Timer invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The no-argument Timer constructor starts a non-daemon background thread immediately.
        // That thread keeps running until the Timer is cancelled.
        return new Timer();
    }
}
