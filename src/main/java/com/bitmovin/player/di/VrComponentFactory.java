/*
 * Creates a VrComponentImpl from the scope's Context, EventEmitter, ConfigService and
 * OrientationSensor, starts it, and returns it as VrComponent. Its OrientationSensor input is the
 * type OrientationSensorFactory returns. VrApiFactory in turn reads the VrComponent type this
 * factory produces.
 */
package com.bitmovin.player.di;

import android.content.Context;

import com.bitmovin.player.service.config.ConfigService;
import com.bitmovin.player.events.EventEmitter;
import com.bitmovin.player.service.vr.VrComponent;
import com.bitmovin.player.service.vr.VrComponentImpl;
import com.bitmovin.player.vr.orientation.OrientationSensor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class VrComponentFactory extends Lambda<VrComponent> implements Function2<Scope, DefinitionParameters, VrComponent> {
    /**
     * The class is stateless, so one instance is shared.
     */
    public static final VrComponentFactory INSTANCE = new VrComponentFactory();

    VrComponentFactory() {
        super(2);
    }

    @Override
    public final VrComponent invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked for null before the four lookups.
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The four dependencies resolve left to right by type with no qualifier. The sensor lookup
        // comes last, so a missing sensor binding fails only after the other three have resolved.
        VrComponentImpl vrComponentImpl = new VrComponentImpl((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (EventEmitter) scope.get(Reflection.getOrCreateKotlinClass(EventEmitter.class), null, null), (ConfigService) scope.get(Reflection.getOrCreateKotlinClass(ConfigService.class), null, null), (OrientationSensor) scope.get(Reflection.getOrCreateKotlinClass(OrientationSensor.class), null, null));
        // start is called before the component is returned, so VrApiImpl and any other consumer
        // receive a component that is already started.
        vrComponentImpl.start();
        return vrComponentImpl;
    }
}
