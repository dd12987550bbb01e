/*
 * Creates a ConfigServiceImpl from the scope's Context and event emitter, starts it, and returns
 * it as the ConfigService. Other definitions read that ConfigService, such as the license config
 * definition, which reads its license key and settings.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import android.content.Context;

import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.service.config.ConfigServiceImpl;
import com.bitmovin.player.events.EventEmitter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class SettingsStoreDefinition extends Lambda<ConfigService> implements Function2<Scope, DefinitionParameters, ConfigService> {

    public static final SettingsStoreDefinition instance;

    SettingsStoreDefinition() {
        super(2);
    }

    static {
        SettingsStoreDefinition definition = new SettingsStoreDefinition();
        instance = definition;
    }

    @Override
    public final ConfigService invoke(Scope $receiver, DefinitionParameters it) {
        // Only the Context and EventEmitter are resolved, so this service can be built before the
        // time, deficiency or player services exist.
        ConfigServiceImpl configService = new ConfigServiceImpl((Context) $receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null),
                (EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null));
        // Started before it is returned, so readers such as the license config definition see a
        // started service.
        configService.start();
        return configService;
    }

}
