package com.bitmovin.player.exo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.exoplayer2.database.DatabaseProvider;

/**
 * The database of the offline part's download indexes: one app database, each content a table in it.
 */
public final class OfflineDatabaseProvider extends SQLiteOpenHelper implements DatabaseProvider {
    private static final String DATABASE_NAME = "offline_downloads.db";

    public OfflineDatabaseProvider(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are made by the download indexes on first use.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
