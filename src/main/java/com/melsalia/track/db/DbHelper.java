package com.melsalia.track.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melsalia.track.config.DbConfig;
import com.melsalia.track.listener.SqlTable;
import com.melsalia.track.utils.LogUtil;

import java.util.Map;

/**
 * Opens the database the DbConfig names, at the config's version. Creating and upgrading are left
 * to the config's SqlTable listeners, one per table, so a new table needs only a new listener in
 * DbManager.
 */
public class DbHelper extends SQLiteOpenHelper {

	private final DbConfig dbConfig;

	public DbHelper(Context context, DbConfig dbConfig) {
		super(context, dbConfig.getDbName(), null, dbConfig.getVersion());
		this.dbConfig = dbConfig;
	}

	/**
	 * An SQLException from a listener propagates, so the open fails and SQLite does not record the
	 * version; the next open tries again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Map<String, SqlTable> tables = dbConfig.getTableListeners();
		if (tables == null) {
			return;
		}
		for (Map.Entry<String, SqlTable> entry : tables.entrySet()) {
			if (!entry.getValue().createTable(db)) {
				LogUtil.logError("DbHelper", "onCreate", "table not created: " + entry.getKey());
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Map<String, SqlTable> tables = dbConfig.getTableListeners();
		if (tables == null) {
			return;
		}
		for (SqlTable table : tables.values()) {
			table.onUpgrade(db, oldVersion, newVersion);
		}
	}
}
