/*
 * Creates an Android Handler bound to whichever Looper the scope resolves, so work posted to it
 * runs on that Looper's thread. The Looper type it asks for is the one MainLooperFactory returns.
 */
package com.bitmovin.player.di;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class HandlerFactory extends Lambda<Handler> implements Function2<Scope, DefinitionParameters, Handler> {
    /**
     * The lambda is stateless, so one instance is shared.
     */
    public static final HandlerFactory INSTANCE = new HandlerFactory();

    HandlerFactory() {
        super(2);
    }

    @Override
    public final Handler invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The Looper is found by type alone. The thread that runs posted work therefore depends
        // entirely on how the Looper binding is resolved.
        return new Handler((Looper) scope.get(Reflection.getOrCreateKotlinClass(Looper.class), null, null));
    }
}
