/*
 * Saves an array of TrackState records to one AtomicFile and loads it back. The file holds format
 * version 0, a record count, then each record in order. Writing an empty array deletes the file,
 * and a missing file reads as an empty array, so the empty case round-trips.
 */
package com.bitmovin.player.offline.serialization;

import com.google.android.exoplayer2.util.AtomicFile;
import com.google.android.exoplayer2.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TrackStateStore {
    private final File file;
    private final AtomicFile atomicFile;

    public TrackStateStore(File file) {
        this.file = file;


        this.atomicFile = new AtomicFile(file);
    }

    public TrackState[] read(Persistable.Deserializer... deserializers) throws IOException {
        if (!file.exists()) return new TrackState[0];

        InputStream input = null;
        try {
            input = atomicFile.openRead();
            DataInputStream data = new DataInputStream(input);
            int version = data.readInt();
            // A newer format version is rejected rather than misread, and read errors reach the
            // caller instead of being swallowed as in CountFile.
            if (version > 0) {
                throw new IOException("Unsupported track state file version: " + version);
            }
            int count = data.readInt();
            TrackState[] states = new TrackState[count];
            for (int i = 0; i < count; i++) {
                states[i] = TrackState.read(data, deserializers);

            }
            return states;
        }
        finally {
            Util.closeQuietly(input);
        }


    }


    public void write(TrackState... trackStates) throws IOException {
        if (trackStates.length == 0) {
            atomicFile.delete();
            return;
        }
        DataOutputStream data = null;
        try {
            data = new DataOutputStream(atomicFile.startWrite());
            data.writeInt(0);  //version
            data.writeInt(trackStates.length);  //count
            for (TrackState state : trackStates) {
                TrackState.write(state, data);
            }

            // Only endWrite commits the new contents; if a record fails to write first, finally
            // just closes the stream.
            atomicFile.endWrite(data);
            // endWrite already closed the stream
            data = null;
        }
        finally {
            Util.closeQuietly(data);
        }
    }

    public File getFile() {
        // Returns a new File for the same absolute path, not the stored object.
        return new File(file.getAbsolutePath());
    }

}
