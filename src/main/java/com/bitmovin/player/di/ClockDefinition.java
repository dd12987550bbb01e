package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.util.Clock;
import com.bitmovin.player.util.ScopeProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.scope.Scope;

/**
 * Supplies a Clock under the ScopeProvider type; it has no dependencies and start() is never called
 * here.
 */
final class ClockDefinition extends Lambda<ScopeProvider> implements Function2<Scope, DefinitionParameters, ScopeProvider> {

    public static final ClockDefinition instance;

    ClockDefinition() {
        super(2);
    }

    static {
        ClockDefinition definition = new ClockDefinition();
        instance = definition;
    }

    @Override
    public final ScopeProvider invoke(Scope $receiver, DefinitionParameters it) {
        return new Clock();
    }

}
