/*
 * Builds a LicenseConfig from the scope's ConfigService. ConfigUtils.parseLicenseUrl turns the
 * license key into a URL, and that URL is paired with the config service's settings.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.service.license.LicenseConfig;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.util.ConfigUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class PlayerConfigDefinition extends Lambda<LicenseConfig> implements Function2<Scope, DefinitionParameters, LicenseConfig> {

    public static final PlayerConfigDefinition instance;

    PlayerConfigDefinition() {
        super(2);
    }

    static {
        PlayerConfigDefinition definition = new PlayerConfigDefinition();
        instance = definition;
    }

    @Override
    public final LicenseConfig invoke(Scope $receiver, DefinitionParameters it) {
        ConfigService configService = (ConfigService) $receiver.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null);
        // The ConfigService is resolved once and read twice. No start() is called on the result,
        // unlike the service definitions.
        return new LicenseConfig(ConfigUtils.parseLicenseUrl(configService.getLicenseKey()), configService.getSettings());
    }

}
