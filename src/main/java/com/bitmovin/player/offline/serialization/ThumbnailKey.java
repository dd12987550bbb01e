/*
 * Key for thumbnails, persisted as a bare header: version 0 and then the type name "thumb".
 */
package com.bitmovin.player.offline.serialization;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ThumbnailKey implements Persistable<ThumbnailKey> {
    public static Deserializer deserializer = new Deserializer("thumb", 0) {
        @Override
        public Persistable deserialize(DataInputStream data, int version) throws IOException {
            // There is no payload to read, so every call returns a fresh key equal to any other.
            return new ThumbnailKey();
        }
    };

    @Override
    public void write(DataOutputStream data) throws IOException {
        data.writeInt(0);
        data.writeUTF("thumb");
    }

    @Override
    public int compareTo(@NonNull ThumbnailKey other) {
        // Any two instances are equal in ordering.
        return 0;
    }
}
