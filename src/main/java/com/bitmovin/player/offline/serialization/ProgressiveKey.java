/*
 * Key for progressive content, stored only as the element header with no fields.
 */
package com.bitmovin.player.offline.serialization;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProgressiveKey implements Persistable<ProgressiveKey> {
    public static Deserializer deserializer = new Deserializer("progressive", 0) {
        @Override
        public Persistable deserialize(DataInputStream data, int version) throws IOException {
            // Nothing follows the header, so the stream is left untouched and version is ignored.
            return new ProgressiveKey();
        }
    };

    @Override
    public void write(DataOutputStream data) throws IOException {
        data.writeInt(0);
        data.writeUTF("progressive");
    }

    @Override
    public int compareTo(@NonNull ProgressiveKey other) {
        // All instances compare equal.
        return 0;
    }
}
