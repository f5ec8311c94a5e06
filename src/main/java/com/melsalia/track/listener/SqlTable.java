/*
 * Contract for one SQLite table: creating it, inserting and updating untyped records, querying
 * with SQLiteDatabase.query-style arguments, and migrating between schema versions.
 */
package com.melsalia.track.listener;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public interface SqlTable {

    public boolean createTable(SQLiteDatabase db) throws SQLException;

    public long insert(SQLiteDatabase db, Object data);

    public int update(SQLiteDatabase db, Object data);

    public Object query(SQLiteDatabase db, String[] fields, String condition, String[] args,
                        String groupby, String having, String sort, String limit);

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
