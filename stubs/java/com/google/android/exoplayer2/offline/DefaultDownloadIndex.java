// Stand-in for ExoPlayer's offline.DefaultDownloadIndex (ExoPlayer is not served): keeps downloads in one
// SQLite table of the given DatabaseProvider.
package com.google.android.exoplayer2.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.database.DatabaseProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultDownloadIndex implements WritableDownloadIndex {
    private static final String[] COLUMNS = {"id", "mime_type", "uri", "stream_keys", "custom_cache_key", "data",
            "state", "start_time_ms", "update_time_ms", "content_length", "stop_reason", "failure_reason",
            "percent_downloaded", "bytes_downloaded"};

    private final DatabaseProvider databaseProvider;
    /** Set by the constructor; a subclass may replace it before the first use. */
    protected String tableName;
    private boolean tableReady;

    public DefaultDownloadIndex(DatabaseProvider databaseProvider, String name) {
        this.databaseProvider = databaseProvider;
        // The table is named Downloads plus the given name, whereas ExoPlayer's class adds its own
        // ExoPlayer prefix and records the schema version in a separate version table, which this
        // stub never writes.
        this.tableName = "Downloads" + name;
    }

    @Override
    public Download getDownload(String id) throws IOException {
        try (DownloadCursor cursor = query("id = ?", new String[]{id})) {
            return cursor.moveToFirst() ? cursor.getDownload() : null;
        }
    }

    @Override
    public DownloadCursor getDownloads(int... states) throws IOException {
        if (states.length == 0) return query(null, null);
        String[] args = new String[states.length];
        String[] marks = new String[states.length];
        for (int i = 0; i < states.length; i++) {
            args[i] = Integer.toString(states[i]);
            marks[i] = "?";
        }
        return query("state IN (" + TextUtils.join(",", marks) + ")", args);
    }

    @Override
    public void putDownload(Download download) throws IOException {
        DownloadRequest request = download.request;
        ContentValues values = new ContentValues();
        values.put("id", request.id);
        values.put("mime_type", request.mimeType);
        values.put("uri", request.uri.toString());
        values.put("stream_keys", encodeStreamKeys(request.streamKeys));
        values.put("custom_cache_key", request.customCacheKey);
        values.put("data", request.data);
        values.put("state", download.state);
        values.put("start_time_ms", download.startTimeMs);
        values.put("update_time_ms", download.updateTimeMs);
        values.put("content_length", download.contentLength);
        values.put("stop_reason", download.stopReason);
        values.put("failure_reason", download.failureReason);
        values.put("percent_downloaded", download.getPercentDownloaded());
        values.put("bytes_downloaded", download.getBytesDownloaded());
        try {
            writableDatabase().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void removeDownload(String id) throws IOException {
        try {
            writableDatabase().delete(tableName, "id = ?", new String[]{id});
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    private SQLiteDatabase writableDatabase() {
        SQLiteDatabase database = databaseProvider.getWritableDatabase();
        if (!tableReady) {
            // This only creates the table when it is absent, with no version check or migration as
            // ExoPlayer performs, and it has no key_set_id column, unlike ExoPlayer's table.
            database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id TEXT PRIMARY KEY NOT NULL, mime_type TEXT,"
                    + " uri TEXT NOT NULL, stream_keys TEXT NOT NULL, custom_cache_key TEXT, data BLOB NOT NULL,"
                    + " state INTEGER NOT NULL, start_time_ms INTEGER NOT NULL, update_time_ms INTEGER NOT NULL,"
                    + " content_length INTEGER NOT NULL, stop_reason INTEGER NOT NULL, failure_reason INTEGER NOT NULL,"
                    + " percent_downloaded REAL NOT NULL, bytes_downloaded INTEGER NOT NULL)");
            tableReady = true;
        }
        return database;
    }

    private DownloadCursor query(String selection, String[] args) throws IOException {
        final Cursor cursor;
        try {
            cursor = writableDatabase().query(tableName, COLUMNS, selection, args, null, null, "start_time_ms ASC");
        } catch (SQLException e) {
            throw new IOException(e);
        }
        return new DownloadCursor() {
            @Override
            public Download getDownload() {
                return readDownload(cursor);
            }

            @Override
            public boolean moveToFirst() {
                return cursor.moveToFirst();
            }

            @Override
            public boolean moveToNext() {
                return cursor.moveToNext();
            }

            @Override
            public void close() {
                cursor.close();
            }
        };
    }

    private static Download readDownload(Cursor cursor) {
        DownloadRequest request = new DownloadRequest.Builder(cursor.getString(0), Uri.parse(cursor.getString(2)))
                .setMimeType(cursor.getString(1))
                .setStreamKeys(decodeStreamKeys(cursor.getString(3)))
                .setCustomCacheKey(cursor.getString(4))
                .setData(cursor.getBlob(5))
                .build();
        DownloadProgress progress = new DownloadProgress();
        progress.percentDownloaded = cursor.getFloat(12);
        progress.bytesDownloaded = cursor.getLong(13);
        return new Download(request, cursor.getInt(6), cursor.getLong(7), cursor.getLong(8), cursor.getLong(9),
                cursor.getInt(10), cursor.getInt(11), progress);
    }

    private static String encodeStreamKeys(List<StreamKey> streamKeys) {
        List<String> parts = new ArrayList<>();
        for (StreamKey key : streamKeys) parts.add(key.periodIndex + "." + key.groupIndex + "." + key.trackIndex);
        return TextUtils.join(",", parts);
    }

    private static List<StreamKey> decodeStreamKeys(String encoded) {
        List<StreamKey> streamKeys = new ArrayList<>();
        if (encoded == null || encoded.isEmpty()) return streamKeys;
        for (String part : encoded.split(",")) {
            String[] indices = part.split("\\.");
            streamKeys.add(new StreamKey(Integer.parseInt(indices[0]), Integer.parseInt(indices[1]),
                    Integer.parseInt(indices[2])));
        }
        return streamKeys;
    }
}
