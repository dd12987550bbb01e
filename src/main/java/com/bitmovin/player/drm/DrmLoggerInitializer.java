package com.bitmovin.player.drm;

import h.c.b_2;
import h.c.c_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DrmLoggerInitializer extends Lambda<b_2> implements Function0<b_2> {
    /**
     * Single stateless instance. LazyKt.lazy invokes it at most once.
     */
    public static final DrmLoggerInitializer INSTANCE = new DrmLoggerInitializer();

    DrmLoggerInitializer() {
        super(0);
    }

    @Override
    public final b_2 invoke() {
        // The logger is created for DrmSessionErrorListener.class, not for this class.
        return c_2.i(DrmSessionErrorListener.class);
    }
}
