package com.bitmovin.player.offline.download;

import android.database.DatabaseUtils;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;

/**
 * Just like a {@link DefaultDownloadIndex} that handles the escaping of
 * special characters in the table name.
 */
public final class SafeTableDownloadIndex extends DefaultDownloadIndex {
    /**
     * The quoted form replaces the table name, so names with quotes or other special characters
     * still work in SQL.
     */
    public SafeTableDownloadIndex(DatabaseProvider databaseProvider, String tableName) {
        super(databaseProvider, tableName);
        // sqlEscapeString wraps the name in single quotes and doubles embedded ones, e.g. my'table
        // becomes 'my''table'.
        this.tableName = DatabaseUtils.sqlEscapeString(tableName);
    }
}
