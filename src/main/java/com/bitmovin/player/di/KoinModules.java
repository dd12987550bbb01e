/*
 * Static entry points for dependency setup: one returns a new CastModuleProvider on every call,
 * the other builds a KoinApplication.
 */
package com.bitmovin.player.di;

import org.koin.core.KoinApplication;
import org.koin.dsl.KoinApplicationKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class KoinModules {
    public static final CastModuleProvider createCastModules() {
        return new CastModuleProvider();
    }

    public static final KoinApplication createKoinApplication(Function1<? super KoinApplication, Unit> koinAppDeclaration) {
        // A null block throws here; otherwise Koin creates the application and applies the
        // caller's block to it before returning it.
        Intrinsics.checkNotNullParameter(koinAppDeclaration, "koinAppDeclaration");
        return KoinApplicationKt.koinApplication(koinAppDeclaration);
    }
}
