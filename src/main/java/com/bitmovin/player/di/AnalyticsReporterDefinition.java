/*
 * Creates the AnalyticsReporterImpl that the scope exposes as AnalyticsReporter. It is fed the
 * event emitter, config service, deficiency service, license config and a Handler, all resolved
 * from the Koin scope, and it is started before being returned.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import android.os.Handler;

import com.bitmovin.player.service.license.AnalyticsReporter;
import com.bitmovin.player.service.license.AnalyticsReporterImpl;
import com.bitmovin.player.service.license.LicenseConfig;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.deficiency.DeficiencyService;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class AnalyticsReporterDefinition extends Lambda<AnalyticsReporter> implements Function2<Scope, DefinitionParameters, AnalyticsReporter> {

    /**
     * A single shared function object; the class holds no state, so this one instance can serve
     * every resolution.
     */
    public static final AnalyticsReporterDefinition instance;

    AnalyticsReporterDefinition() {
        super(2);
    }

    static {
        AnalyticsReporterDefinition definition = new AnalyticsReporterDefinition();
        instance = definition;
    }

    @Override
    public final AnalyticsReporter invoke(Scope $receiver, DefinitionParameters it) {
        // Resolving a type runs its registered definition when Koin has no instance for it yet, so
        // these lookups can construct and start other services as a side effect.
        AnalyticsReporterImpl analyticsReporter = new AnalyticsReporterImpl((EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null),
                (ConfigService) $receiver.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null),
                (DeficiencyService) $receiver.get(Reflection.getOrCreateKotlinClass(DeficiencyService.class), null, null),
                (LicenseConfig) $receiver.get(Reflection.getOrCreateKotlinClass(LicenseConfig.class), null, null),
                (Handler) $receiver.get(Reflection.getOrCreateKotlinClass(Handler.class), null, null));
        // start() runs inside the factory, so the reporter is live as soon as anything resolves
        // it.
        analyticsReporter.start();
        return analyticsReporter;
    }

}
