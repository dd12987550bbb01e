/*
 * Shared base for single-value stores; subclass constructors must set both fields before delete is
 * called.
 */
package com.bitmovin.player.offline.serialization;

import com.google.android.exoplayer2.util.AtomicFile;

import java.io.File;

public abstract class AtomicFileStore {
    File file;
    AtomicFile atomicFile;

    public void delete() {
        atomicFile.delete();
    }
}
