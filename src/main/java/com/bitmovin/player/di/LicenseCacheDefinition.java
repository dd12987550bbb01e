/*
 * Builds a LicenseCache, supplied to the scope as an EventSourceMarker and backed by a private
 * SharedPreferences file opened from the scope's Context. The event emitter, config service, an
 * ImpressionTracker and a Logger are also wired in, and the cache is started before it is
 * returned.
 */
package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import android.content.Context;
import android.content.SharedPreferences;

import com.bitmovin.player.analytics.EventSourceMarker;
import com.bitmovin.player.service.analytics.ImpressionTracker;
import com.bitmovin.player.service.analytics.LicenseCache;
import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.util.Logger;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class LicenseCacheDefinition extends Lambda<EventSourceMarker> implements Function2<Scope, DefinitionParameters, EventSourceMarker> {

    public static final LicenseCacheDefinition instance;

    LicenseCacheDefinition() {
        super(2);
    }

    static {
        LicenseCacheDefinition definition = new LicenseCacheDefinition();
        instance = definition;
    }

    @Override
    public final EventSourceMarker invoke(Scope $receiver, DefinitionParameters it) {
        // The emitter, config service and Context are held in locals. Only the Context is needed
        // twice over, to open the preferences file before the cache itself is built.
        EventEmitter eventEmitter = (EventEmitter) $receiver.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null);
        ConfigService configService = (ConfigService) $receiver.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null);
        Context context = (Context) $receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        // The file name is a fixed string, and MODE_PRIVATE limits the file to this app. Changing
        // the name would point the cache at a different, empty file, so values stored under the
        // old name would no longer be read.
        SharedPreferences sharedPreferences = context.getSharedPreferences("026433e40b436a8d1b14695e0579aa1b", Context.MODE_PRIVATE);
        // The cache receives the preferences object itself, not the Context. ImpressionTracker and
        // Logger are resolved inline as the last two arguments.
        LicenseCache licenseCache = new LicenseCache(eventEmitter, configService, sharedPreferences, (ImpressionTracker) $receiver.get(Reflection.getOrCreateKotlinClass(ImpressionTracker.class), null, null), (Logger) $receiver.get(Reflection.getOrCreateKotlinClass(Logger.class), null, null));
        // Started inside the factory, like the other services here.
        licenseCache.start();
        return licenseCache;
    }

}
