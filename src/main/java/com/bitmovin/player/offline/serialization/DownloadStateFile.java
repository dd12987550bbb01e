/*
 * Persists a single DownloadState in an AtomicFile as the constant's name in a UTF string. Reading
 * falls back to RESUMABLE when nothing is stored or the file cannot be read.
 */
package com.bitmovin.player.offline.serialization;

import com.google.android.exoplayer2.util.AtomicFile;
import com.google.android.exoplayer2.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DownloadStateFile extends AtomicFileStore {

    public DownloadStateFile(File file) {
        this.file = file;
        atomicFile = new AtomicFile(file);
    }

    public void write(DownloadState downloadState) throws IOException {
        DataOutputStream data = null;
        try {
            data = new DataOutputStream(atomicFile.startWrite());
            // The name is written rather than the ordinal, so reordering the constants keeps old
            // files readable, but renaming one does not.
            data.writeUTF(downloadState.name());
            atomicFile.endWrite(data);
            // endWrite already closed the stream
            data = null;
        }
        finally {
            Util.closeQuietly(data);
        }
    }

    public DownloadState read() {
        if (!file.exists()) return DownloadState.RESUMABLE;
        InputStream input = null;
        try {
            input = atomicFile.openRead();
            return DownloadState.valueOf(new DataInputStream(input).readUTF());
        }
        catch (IOException e) {
            e.printStackTrace();
            return DownloadState.RESUMABLE;
        }
        catch (IllegalArgumentException e) {
            // An unknown stored name, for example one removed from the enum, makes valueOf throw.
            // The file is then overwritten with SUSPENDED so later reads return it directly.
            try {
                write(DownloadState.SUSPENDED);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }

            return DownloadState.SUSPENDED;
        }
        finally {
            Util.closeQuietly(input);
        }
    }
}
