/*
 * Pairs a persisted key with an int rank and reads or writes both as one record: an outer version,
 * the rank, then the key's own element header and fields. Records are read and written on a stream
 * that the caller keeps open.
 */
package com.bitmovin.player.offline.serialization;

import com.google.android.exoplayer2.offline.DownloadException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TrackState {
    private Persistable content;
    private int rank;

    public TrackState(Persistable content, int rank) {
        this.content = content;
        this.rank = rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public Persistable getContent() {
        return content;
    }

    public static TrackState read(InputStream input, Persistable.Deserializer... deserializers) throws IOException {
        DataInputStream data = new DataInputStream(input);
        int version = data.readInt();
        int rank = data.readInt();
        if (version == 0) data.readBoolean(); // skip the extra boolean stored by version 0

        Persistable content = readElement(data, deserializers);

        return new TrackState(content, rank);
    }

    public static final Persistable readElement(DataInputStream data, Persistable.Deserializer... deserializers) throws IOException {

        int version = data.readInt();
        String typeName = data.readUTF();


        // Deserializers are tried in argument order, and the first whose type name matches and
        // whose version is at least the stored one wins. A stored dash version 0 is accepted by
        // the version 1 deserializer, but a stored version 2 is skipped and ends in
        // DownloadException.
        for (Persistable.Deserializer deserializer : deserializers) {
            if (!typeName.equals(deserializer.typeName)) continue;
            if (deserializer.version < version) continue;
            return deserializer.deserialize(data, version);
        }

        throw new DownloadException("No deserializer found for:" + typeName + ", " + version);
    }

    public static void write(TrackState trackState, OutputStream output) throws IOException {
        DataOutputStream data = new DataOutputStream(output);
        data.writeInt(1); // version
        data.writeInt(trackState.rank);
        trackState.content.write(data);

        // Flushed but not closed, so TrackStateStore can append further records to the same
        // stream.
        data.flush();
    }
}
