/*
 * Persists one int count in an AtomicFile and treats a missing file and a zero count as the same
 * thing.
 */
package com.bitmovin.player.offline.serialization;

import com.google.android.exoplayer2.util.AtomicFile;
import com.google.android.exoplayer2.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CountFile extends AtomicFileStore {
    public CountFile(File file) {
        this.file = file;
        atomicFile = new AtomicFile(file);
    }

    public void write(int count) throws IOException {
        // A zero count is stored by removing the file, which read then reports as 0 again.
        if (count == 0) {
            delete();
            return;
        }
        DataOutputStream data = null;
        try {
            data = new DataOutputStream(atomicFile.startWrite());
            // Stored as four big-endian bytes, so write(5) followed by read() gives 5.
            data.writeInt(count);
            atomicFile.endWrite(data);
            // endWrite already closed the stream
            data = null;
        }
        finally {
            Util.closeQuietly(data);
        }
    }

    public int read() {
        if (!file.exists()) return 0;
        InputStream input = null;
        try {
            input = atomicFile.openRead();
            return new DataInputStream(input).readInt();
        }
        catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        finally {
            Util.closeQuietly(input);
        }
    }
}
