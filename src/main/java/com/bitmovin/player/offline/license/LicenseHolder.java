/*
 * Reads, writes and deletes one licence file, keeping no copy in memory, so every call goes to
 * disk and sees its current content.
 */
package com.bitmovin.player.offline.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps an offline licence (its key set id) in one file.
 */
public class LicenseHolder {
    private final File file;

    public LicenseHolder(File file) {
        this.file = file;
    }

    /** The stored licence, or null when none is stored or it cannot be read. */
    public byte[] getLicense() {
        if (!file.exists()) return null;
        // The buffer is sized from the file length taken just before the file is opened.
        byte[] license = new byte[(int) file.length()];
        try (InputStream input = new FileInputStream(file)) {
            int read = 0;
            // Loops because a single read may return fewer bytes than asked for; a result of -1
            // means end of stream and ends the loop.
            while (read < license.length) {
                int n = input.read(license, read, license.length - read);
                if (n < 0) break;
                read += n;
            }
            return license;
        } catch (IOException e) {
            return null;
        }
    }

    public void setLicense(byte[] license) throws IOException {
        File parent = file.getParentFile();
        // Missing parent folders are created first, so storing works even when the content folder
        // does not exist yet.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (OutputStream output = new FileOutputStream(file)) {
            output.write(license);
        }
    }

    public void clear() {
        // A missing file is no error here: the boolean result of delete is ignored.
        file.delete();
    }
}
