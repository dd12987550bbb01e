/*
 * Contract for self-serializing keys that are read back through a Deserializer chosen by type name
 * and version.
 */
package com.bitmovin.player.offline.serialization;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Persistable<K> extends Comparable<K> {
    public static abstract class Deserializer {
        public final String typeName;
        public final int version;

        public Deserializer(String typeName, int version) {
            this.typeName = typeName;
            this.version = version;
        }

        /**
         * Called after the version int and type name have already been consumed from data; version
         * is the stored value, not this deserializer's.
         */
        public abstract Persistable deserialize(DataInputStream data, int version) throws IOException;
    }

    void write(DataOutputStream data) throws IOException;
}
