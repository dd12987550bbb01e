package com.bitmovin.player.offline.license;

import java.io.File;

public final class LicenseHolderFactory {
    private LicenseHolderFactory() {
    }

    /**
     * Each call returns a new holder; holders for the same file share nothing but the file.
     */
    public static LicenseHolder create(File file) {
        return new LicenseHolder(file);
    }
}
