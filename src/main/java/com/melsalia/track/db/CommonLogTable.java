/*
 * Implements SqlTable for the common_log table, mapping TrackParams objects to rows and back.
 * insert stores event content and properties encrypted with AesCipher, and select decrypts them
 * into new TrackParams objects. update performs deletes. onUpgrade rebuilds the table by reading
 * all rows, dropping and recreating the table, then inserting the rows again.
 */
package com.melsalia.track.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.listener.SqlTable;
import com.melsalia.track.utils.AesCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonLogTable implements SqlTable {

	@Override
	public Object query(SQLiteDatabase db, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// Delegates to select, so the Object returned is a List<TrackParams> or null.
		return select(db, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);
	}

	@Override
	public boolean createTable(SQLiteDatabase db) throws SQLException {
		// A null database returns false; otherwise SQL errors from execSQL propagate, for instance
		// when the table already exists.
		if (db == null) {
			return false;
		}

		StringBuilder sql = new StringBuilder();
		sql.append("create table ");
		sql.append(getTableName());
		sql.append("(");
		// _id takes TrackParams.getTableId(), so inserting an id that already exists fails.
		sql.append("_id text primary key not null,");
		sql.append("eventTime text not null,");
		sql.append("project text not null,");
		sql.append("uniqueID text not null,");
		sql.append("accountID text,");
		sql.append("zoneOffset integer not null,");
		sql.append("codeWhere text not null,");
		sql.append("eventName text not null,");
		sql.append("eventLevel text not null,");
		sql.append("subEventName text,");
		sql.append("subEventDesc text,");
		sql.append("eventContent text not null,");
		sql.append("eventProperties text");
		sql.append(");");

		db.execSQL(sql.toString());

		return true;
	}

	@Override
	public long insert(SQLiteDatabase db, Object obj) {
		try {
			// Null or any non-TrackParams object is rejected with -1001 before the database is
			// touched.
			if ((db == null) || (obj == null)
					|| !(obj instanceof TrackParams)) {
				return -1001L;
			}

			TrackParams data = (TrackParams) obj;
			ContentValues values = new ContentValues();
			values.put("_id", data.getTableId());
			values.put("eventTime", String.valueOf(data.getEventTime()));
			values.put("project", data.getProject());
			// If the unique-id property lookup returns null, toString throws and the catch turns
			// that into -1001.
			values.put("uniqueID",
					data.searchEventProperties(TrackParams.EventProperties.event_unique_id)
							.toString());
			values.put("accountID", data.getAccountID());
			values.put("zoneOffset", data.getZoneOffset());
			values.put("codeWhere", data.getCodeWhere());
			values.put("eventName", data.getEventName());
			values.put("eventLevel", data.getEventLevel());
			values.put("subEventName", data.getSubEventName());
			values.put("subEventDesc", data.getSubEventDesc());
			values.put("eventContent",
					AesCipher.encrypt(data.getEventContent().toString()));
			values.put("eventProperties",
					AesCipher.encrypt(data.getEventProperties().toString()));

			// SQLiteDatabase.insert returns the new row ID, or -1 on failure, which is distinct
			// from this method's own -1001.
			return db.insert(getTableName(), null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1001L;
		}
	}

	public List<TrackParams> select(SQLiteDatabase db, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		if (db == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			List<TrackParams> result = null;
			orderBy = TextUtils.isEmpty(orderBy) ? "eventTime" : orderBy;// 排序
			cursor = db.query(getTableName(), columns, selection,
					selectionArgs, groupBy, having, orderBy, limit);
			if (cursor != null) {
				// No rows gives null rather than an empty list, so a null result can mean either
				// no rows or an error.
				if (cursor.getCount() <= 0) {
					cursor.close();
					return result;
				}
				result = new ArrayList<TrackParams>();
				while (cursor.moveToNext()) {
					// Only these columns are read back; _id, uniqueID and zoneOffset are not set
					// on the object. A projection that omits one of them makes getColumnIndex
					// return -1, the read throws, and the method returns null.
					TrackParams trackParams = new TrackParams(
							cursor.getLong(cursor.getColumnIndex("eventTime")));
					trackParams.setProject(cursor.getString(cursor
							.getColumnIndex("project")));
					trackParams.setAccountID(cursor.getString(cursor
							.getColumnIndex("accountID")));
					trackParams.setCodeWhere(cursor.getString(cursor
							.getColumnIndex("codeWhere")));
					trackParams.setEventName(cursor.getString(cursor
							.getColumnIndex("eventName")));
					trackParams.setEventLevel(cursor.getString(cursor
							.getColumnIndex("eventLevel")));
					trackParams.setSubEventName(cursor.getString(cursor
							.getColumnIndex("subEventName")));
					trackParams.setSubEventDesc(cursor.getString(cursor
							.getColumnIndex("subEventDesc")));
					trackParams.setEventContent(AesCipher.decrypt(cursor
							.getString(cursor.getColumnIndex("eventContent"))));
					trackParams.setEventProperties(AesCipher.decrypt(cursor
							.getString(cursor
									.getColumnIndex("eventProperties"))));
					result.add(trackParams);
				}
				cursor.close();
				return result;
			} else {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * Despite its name, this only deletes and returns the number of rows removed. A null condition
	 * deletes every row, a Map supplies selection and selectionArgs, and anything else is cast to
	 * TrackParams.
	 */
	@Override
	public int update(SQLiteDatabase db, Object condition) {
		int row = -1001;
		if (db == null) {
			return row;
		}

		if (condition == null) {
			row = db.delete(getTableName(), null, null);
		} else if (condition instanceof Map<?, ?>) {
			Map<?, ?> map = (Map<?, ?>) condition;
			// The map must hold a String under "selection" and a String[] under "selectionArgs";
			// another type throws ClassCastException, which is not caught here.
			row = db.delete(getTableName(), (String) map.get("selection"),
					(String[]) map.get("selectionArgs"));
		} else {
			TrackParams trackParams = (TrackParams) condition;
			// Matches on eventTime alone, so every row sharing that timestamp is removed.
			row = db.delete(getTableName(), "eventTime=?",
					new String[] { String.valueOf(trackParams.getEventTime()) });
		}
		return row;
	}

	public Object execSql(SQLiteDatabase db, String sql) throws SQLException {
		// Null or empty SQL returns null; otherwise it returns 1 after execSQL, which throws on
		// any SQL error.
		if ((db == null) || (sql == null) || "".equals(sql)) {
			return null;
		}
		db.execSQL(sql);
		return 1;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The backup, drop, create and reinsert steps share one transaction, so if any step
		// throws, the old table and its rows remain.
		db.beginTransaction();
		try {
			// 备份数据
			TrackParams trackParams;
			List<TrackParams> result = select(db, null, null, null, null, null,
					null, null);

			// 删除旧表
			String dropOldSql = "drop table if exists " + getTableName();
			execSql(db, dropOldSql);

			// 新建新表
			createTable(db);

			// 恢复数据
			if ((result != null) && (result.size() > 0)) {
				// Each insert catches its own errors, so one failing row does not abort the
				// upgrade or roll back the rest.
				for (int i = 0, len = result.size(); i < len; i++) {
					trackParams = result.get(i);
					insert(db, trackParams);
				}
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * This is the same key DbManager registers the handler under and NameRegistry seeds.
	 */
	public String getTableName() {
		return "common_log";
	}

}
