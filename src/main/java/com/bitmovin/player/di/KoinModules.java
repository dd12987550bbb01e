package com.bitmovin.player.di;

import kotlin.b0.c.l;
import kotlin.b0.d.n;
import kotlin.v;

public final class KoinModules {
    /**
     * Returns a new provider on each call; the provider has no fields, so instances are
     * interchangeable.
     */
    public static final CastModuleProvider createCastModules() {
        return new CastModuleProvider();
    }

    public static final h.a.b.b_2 createKoinApplication(l<? super h.a.b.b_2, v> koinAppDeclaration) {
        n.f(koinAppDeclaration, "koinAppDeclaration");
        return h.a.c.a.a(koinAppDeclaration);
    }
}
