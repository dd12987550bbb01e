/*
 * Creates a DeficiencyServiceImpl from the scope's Context and event emitter, starts it, and
 * returns it as the DeficiencyService. That type is consumed by the engine, the analytics reporter
 * and the player config definitions.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import android.content.Context;

import com.bitmovin.player.service.deficiency.DeficiencyService;
import com.bitmovin.player.service.deficiency.DeficiencyServiceImpl;
import com.bitmovin.player.events.EventEmitter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class NetworkMonitorDefinition extends Lambda<DeficiencyService> implements Function2<Scope, DefinitionParameters, DeficiencyService> {

    public static final NetworkMonitorDefinition instance;

    NetworkMonitorDefinition() {
        super(2);
    }

    static {
        NetworkMonitorDefinition definition = new NetworkMonitorDefinition();
        instance = definition;
    }

    @Override
    public final DeficiencyService invoke(Scope $receiver, DefinitionParameters it) {
        // Only the Context and the event emitter are needed, so building this service does not
        // depend on the config or time services.
        DeficiencyServiceImpl deficiencyService = new DeficiencyServiceImpl((Context) $receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null),
                (EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null));
        // Started before it is returned, matching the other service definitions.
        deficiencyService.start();
        return deficiencyService;
    }

}
