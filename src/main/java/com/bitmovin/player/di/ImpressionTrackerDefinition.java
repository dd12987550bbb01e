package com.bitmovin.player.di;

import org.koin.core.parameter.DefinitionParameters;

import com.bitmovin.player.service.analytics.ImpressionTracker;

import com.bitmovin.player.util.ConfigUtils;

import java.net.URL;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.scope.Scope;

/**
 * Builds the ImpressionTracker for the impression endpoint beside the licensing URL; it takes
 * nothing from the scope.
 */
final class ImpressionTrackerDefinition extends Lambda<ImpressionTracker> implements Function2<Scope, DefinitionParameters, ImpressionTracker> {

    public static final ImpressionTrackerDefinition instance;

    ImpressionTrackerDefinition() {
        // Arity 2 matches the two invoke arguments of Function2.
        super(2);
    }

    static {
        ImpressionTrackerDefinition definition = new ImpressionTrackerDefinition();
        instance = definition;
    }

    @Override
    public final ImpressionTracker invoke(Scope $receiver, DefinitionParameters it) {
        try {
            return new ImpressionTracker(new URL(ConfigUtils.parseLicenseUrl(null), "impression"));
        } catch (Throwable throwable) {
            // sneakyThrow never returns; this throw only satisfies the compiler, and the original
            // exception reaches the caller of invoke unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception (e.g. MalformedURLException) without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
