package com.bitmovin.player.offline;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DownloadRequestData {
    private DownloadRequestData() {
    }

    /**
     * The data a download request carries so that the request can be traced back to its content:
     * content id, content folder and the downloader's index.
     */
    public static byte[] create(OfflineContent offlineContent, int contentIndex) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream data = new DataOutputStream(bytes)) {
            data.writeUTF(offlineContent.getContentID());
            data.writeUTF(OfflineContentUtils.getFolder(offlineContent));
            data.writeInt(contentIndex);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
