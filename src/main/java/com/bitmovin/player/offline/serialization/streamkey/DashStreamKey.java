/*
 * StreamKey for DASH that also carries a variant index and serializes itself under the type name
 * "dash". A record is the element header followed by the period, group, track and variant indexes.
 */
package com.bitmovin.player.offline.serialization.streamkey;

import com.bitmovin.player.offline.serialization.Persistable;
import com.google.android.exoplayer2.offline.StreamKey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DashStreamKey extends StreamKey implements Persistable<StreamKey> {

    public static Persistable.Deserializer deserializer = new Persistable.Deserializer("dash", 1) {
        @Override
        public Persistable deserialize(DataInputStream data, int version) throws IOException {
            int periodIndex = data.readInt();
            int groupIndex = data.readInt();
            int trackIndex = data.readInt();
            // Version 0 records end after the track index, so the variant defaults to -1; version
            // 1 records add it.
            int variantIndex = -1;
            if (version > 0) {
                variantIndex = data.readInt();
            }
            return new DashStreamKey(periodIndex, groupIndex, trackIndex, variantIndex);
        }
    };

    /**
     * Held only on this subclass; the StreamKey constructor receives the other three indexes.
     */
    private final int variantIndex;

    public DashStreamKey(int periodIndex, int groupIndex, int trackIndex, int variantIndex) {
        super(periodIndex, groupIndex, trackIndex);
        this.variantIndex = variantIndex;
    }

    @Override
    public void write(DataOutputStream data) throws IOException {
        // Version 1 is always written, so newly saved records always carry the variant index.
        data.writeInt(1);
        data.writeUTF("dash");
        data.writeInt(periodIndex);
        data.writeInt(groupIndex);
        data.writeInt(trackIndex);
        data.writeInt(variantIndex);
    }
}
