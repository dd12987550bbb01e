// Stand-in for ExoPlayer's offline.ActionFileUpgradeUtil (ExoPlayer is not served): moves the requests of a
// legacy action file into a download index and deletes the file.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ActionFileUpgradeUtil {
    public interface DownloadIdProvider {
        String getId(DownloadRequest downloadRequest);
    }

    private ActionFileUpgradeUtil() {
    }

    /**
     * An action file is read as: version int, count int, then per action its type UTF, version int,
     * uri UTF, is-removal boolean, data length int and bytes, stream key count int and per key
     * period, group and track ints. Download actions are added to the index (as completed if asked),
     * under the id the provider gives; removal actions are left out. A missing file does nothing.
     */
    public static void upgradeAndDelete(File actionFile, DownloadIdProvider downloadIdProvider,
                                        DefaultDownloadIndex downloadIndex, boolean deleteOnFailure,
                                        boolean addNewDownloadsAsCompleted) throws IOException {
        if (!actionFile.exists()) return;
        boolean done = false;
        try (DataInputStream input = new DataInputStream(new FileInputStream(actionFile))) {
            input.readInt();
            int count = input.readInt();
            for (int i = 0; i < count; i++) {
                String type = input.readUTF();
                input.readInt();
                Uri uri = Uri.parse(input.readUTF());
                boolean isRemoval = input.readBoolean();
                byte[] data = new byte[input.readInt()];
                input.readFully(data);
                List<StreamKey> streamKeys = new ArrayList<>();
                int keyCount = input.readInt();
                for (int k = 0; k < keyCount; k++) {
                    streamKeys.add(new StreamKey(input.readInt(), input.readInt(), input.readInt()));
                }
                if (isRemoval) continue;
                DownloadRequest request = new DownloadRequest.Builder(uri.toString(), uri).setMimeType(type)
                        .setStreamKeys(streamKeys).setData(data).build();
                request = new DownloadRequest.Builder(downloadIdProvider.getId(request), uri).setMimeType(type)
                        .setStreamKeys(streamKeys).setData(data).build();
                if (downloadIndex.getDownload(request.id) == null) {
                    long now = System.currentTimeMillis();
                    downloadIndex.putDownload(new Download(request,
                            addNewDownloadsAsCompleted ? Download.STATE_COMPLETED : Download.STATE_QUEUED, now, now, -1, 0,
                            Download.FAILURE_REASON_NONE, new DownloadProgress()));
                }
            }
            done = true;
        } finally {
            if (done || deleteOnFailure) actionFile.delete();
        }
    }
}
