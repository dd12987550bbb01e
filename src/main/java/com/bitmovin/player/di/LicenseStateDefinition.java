/*
 * Supplies a new OfflineRegistry with no dependencies; nothing is started on it.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.service.offline.OfflineRegistry;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.scope.Scope;

final class LicenseStateDefinition extends Lambda<OfflineRegistry> implements Function2<Scope, DefinitionParameters, OfflineRegistry> {

    public static final LicenseStateDefinition instance;

    LicenseStateDefinition() {
        super(2);
    }

    static {
        LicenseStateDefinition definition = new LicenseStateDefinition();
        instance = definition;
    }

    @Override
    public final OfflineRegistry invoke(Scope $receiver, DefinitionParameters it) {
        // Nothing is taken from the scope or from the parameters, so this definition cannot fail
        // on a missing binding.
        return new OfflineRegistry();
    }

}
