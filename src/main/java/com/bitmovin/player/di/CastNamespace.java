/*
 * Koin qualifier carrying a namespace string: each subclass passes its fixed value up, and
 * getValue hands it to Koin to tell same-type definitions apart.
 */
package com.bitmovin.player.di;

import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CastNamespace implements Qualifier {
    private final String value;

    private CastNamespace(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public CastNamespace(String value, DefaultConstructorMarker marker) {
        this(value);
    }

    public static final class Remote extends CastNamespace {
        /**
         * One shared qualifier whose value is the string Remote.
         */
        public static final Remote INSTANCE = new Remote();

        private Remote() {
            super("Remote", null);
        }
    }
}
