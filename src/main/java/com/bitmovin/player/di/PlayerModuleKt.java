/*
 * Builds the player's Koin module from PlayerModuleDefinition, and offers a variant with one
 * EventSourceMarker-typed definition taken out.
 */
package com.bitmovin.player.di;

import java.util.NoSuchElementException;

import com.bitmovin.player.analytics.EventSourceMarker;

import kotlin.jvm.internal.Reflection;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class PlayerModuleKt {
    public static final Module createPlayerModule() {
        // Both flags are false, so definitions are neither created eagerly at start nor allowed to
        // override existing ones.
        return ModuleKt.module(false, false, PlayerModuleDefinition.INSTANCE);
    }

    // Drops the first root-scope definition bound to EventSourceMarker; fails if there is none.
    public static final Module createFilteredModule() {
        // A fresh module is built here, so removing from its definition list does not affect
        // modules returned by other calls.
        Module module = createPlayerModule();
        for (BeanDefinition<?> definition : module.getDefinitions()) {
            if (definition.hasType(Reflection.getOrCreateKotlinClass(EventSourceMarker.class))) {
                // Returning right after the removal keeps the loop's iterator from advancing over
                // the changed list. It also leaves any later matching definitions in place.
                module.getDefinitions().remove(definition);
                return module;
            }
        }
        // This is reached only when no definition in the module has the EventSourceMarker type.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
}
