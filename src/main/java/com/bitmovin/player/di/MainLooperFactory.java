/*
 * Resolves the Android Context from the scope and returns that context's main Looper. This is the
 * Looper type HandlerFactory looks up.
 */
package com.bitmovin.player.di;

import android.content.Context;
import android.os.Looper;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MainLooperFactory extends Lambda<Looper> implements Function2<Scope, DefinitionParameters, Looper> {
    /**
     * The lambda is stateless, so a single shared instance is used.
     */
    public static final MainLooperFactory INSTANCE = new MainLooperFactory();

    MainLooperFactory() {
        super(2);
    }

    @Override
    public final Looper invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Context.getMainLooper returns the main-thread Looper, so a Handler built on this result
        // runs its work on the main thread.
        return ((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null)).getMainLooper();
    }
}
