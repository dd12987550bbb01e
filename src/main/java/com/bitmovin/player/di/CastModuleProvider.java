package com.bitmovin.player.di;

import com.bitmovin.player.cast.GoogleCastReceiverVersion;

import kotlin.b0.d.n;

public final class CastModuleProvider {
    public final h.a.b.f.a getDefaultModule() {
        return PlayerModuleKt.createPlayerModule();
    }

    public final h.a.b.f.a getAdditionalModule() {
        return PlayerModuleKt.createAdditionalModule();
    }

    /**
     * Only V3 gets its own module. Any other constant, including one added to the enum later,
     * falls into the default branch without a compile error.
     */
    public final h.a.b.f.a getModuleFor(GoogleCastReceiverVersion googleCastReceiverVersion) {
        n.f(googleCastReceiverVersion, "googleCastReceiverVersion");
        // Receiver v3 has its own module; every other version uses the default receiver module.
        h.a.b.f.a module;
        switch (googleCastReceiverVersion) {
            case V3:
                module = CastReceiverModules.createV3ReceiverModule();
                break;
            default:
                module = CastReceiverModules.createDefaultReceiverModule();
                break;
        }
        return module;
    }
}
