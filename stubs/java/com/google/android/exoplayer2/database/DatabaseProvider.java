// Stand-in for ExoPlayer's database.DatabaseProvider (ExoPlayer is not served): hands out the SQLite database
// the download index keeps its table in.
package com.google.android.exoplayer2.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
    SQLiteDatabase getWritableDatabase();

    SQLiteDatabase getReadableDatabase();
}
