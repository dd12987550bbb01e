/*
 * StreamKey with an extra variant index, persisted under the type name "smooth" with the same
 * layout and version rules as HlsStreamKey.
 */
package com.bitmovin.player.offline.serialization.streamkey;

import com.bitmovin.player.offline.serialization.Persistable;
import com.google.android.exoplayer2.offline.StreamKey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SmoothStreamKey extends StreamKey implements Persistable<StreamKey> {

    public static Persistable.Deserializer deserializer = new Persistable.Deserializer("smooth", 1) {
        @Override
        public Persistable deserialize(DataInputStream data, int version) throws IOException {
            int groupIndex = data.readInt();
            int trackIndex = data.readInt();
            int variantIndex = -1;
            // Only records written at version 1 or later contain the variant; older ones get -1.
            if (version > 0) {
                variantIndex = data.readInt();
            }
            return new SmoothStreamKey(groupIndex, trackIndex, variantIndex);
        }
    };

    private final int variantIndex;

    public SmoothStreamKey(int groupIndex, int trackIndex, int variantIndex) {
        // The period index is left to the two-argument StreamKey constructor and is never stored.
        super(groupIndex, trackIndex);
        this.variantIndex = variantIndex;
    }

    @Override
    public void write(DataOutputStream data) throws IOException {
        // Version 1 is always written, so newly saved keys include the variant index that is read
        // back above.
        data.writeInt(1);
        data.writeUTF("smooth");
        data.writeInt(groupIndex);
        data.writeInt(trackIndex);
        data.writeInt(variantIndex);
    }
}
