// Stand-in for ExoPlayer's util.AtomicFile (ExoPlayer is not served).
package com.google.android.exoplayer2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file written whole or not at all: writes go to a new file that replaces the base file when
 * the write ends; a backup of the old file is read if a write was cut short.
 */
public final class AtomicFile {
    private final File baseName;
    private final File backupName;

    public AtomicFile(File baseName) {
        this.baseName = baseName;
        this.backupName = new File(baseName.getPath() + ".bak");
    }

    public void delete() {
        baseName.delete();
        backupName.delete();
    }

    public OutputStream startWrite() throws IOException {
        if (baseName.exists()) {
            if (!backupName.exists()) {
                if (!baseName.renameTo(backupName)) {
                    throw new IOException("Couldn't rename file " + baseName + " to backup file " + backupName);
                }
            } else {
                baseName.delete();
            }
        }
        File parent = baseName.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return new FileOutputStream(baseName);
        } catch (FileNotFoundException e) {
            throw new IOException("Couldn't create " + baseName, e);
        }
    }

    /**
     * Ends a write: closes the stream and drops the backup.
     */
    public void endWrite(OutputStream str) throws IOException {
        str.close();
        backupName.delete();
    }

    public InputStream openRead() throws FileNotFoundException {
        if (backupName.exists()) {
            baseName.delete();
            backupName.renameTo(baseName);
        }
        return new FileInputStream(baseName);
    }
}
