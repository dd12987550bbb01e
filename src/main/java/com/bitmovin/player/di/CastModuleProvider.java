/*
 * Chooses which Koin module the cast setup loads: a default player module, an additional filtered
 * module, or a receiver module picked by GoogleCastReceiverVersion. The class holds no state, and
 * each method returns what one top-level create function gives.
 */
package com.bitmovin.player.di;

import org.koin.core.module.Module;

import com.bitmovin.player.cast.GoogleCastReceiverVersion;

import kotlin.jvm.internal.Intrinsics;

public final class CastModuleProvider {
    public final Module getDefaultModule() {
        return PlayerModuleKt.createPlayerModule();
    }

    public final Module getAdditionalModule() {
        return PlayerModuleKt.createFilteredModule();
    }

    public final Module getModuleFor(GoogleCastReceiverVersion googleCastReceiverVersion) {
        // A null version throws here, naming the parameter, instead of failing later as a
        // NullPointerException inside the switch.
        Intrinsics.checkNotNullParameter(googleCastReceiverVersion, "googleCastReceiverVersion");
        // Receiver v3 has its own module; every other version uses the default receiver module.
        Module module;
        switch (googleCastReceiverVersion) {
            case V3:
                module = ModulesKt.createModules();
                break;
            default:
                module = ModulesKt.createCastModule();
                break;
        }
        return module;
    }
}
