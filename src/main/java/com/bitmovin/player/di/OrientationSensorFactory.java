/*
 * Creates an OrientationSensorImpl from the scope's Context, EventEmitter and ConfigService and
 * returns it as OrientationSensor. That is the type VrComponentFactory resolves when it builds its
 * VR component.
 */
package com.bitmovin.player.di;

import android.content.Context;

import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.vr.orientation.OrientationSensor;
import com.bitmovin.player.vr.orientation.OrientationSensorImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class OrientationSensorFactory extends Lambda<OrientationSensor> implements Function2<Scope, DefinitionParameters, OrientationSensor> {
    /**
     * The lambda is stateless, so one shared instance is used.
     */
    public static final OrientationSensorFactory INSTANCE = new OrientationSensorFactory();

    OrientationSensorFactory() {
        super(2);
    }

    @Override
    public final OrientationSensor invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before the three lookups.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Each call yields a new sensor, returned without a start call. The VrComponentImpl that
        // takes this type is started in its own factory.
        return new OrientationSensorImpl((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null));
    }
}
