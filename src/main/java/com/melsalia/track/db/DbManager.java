/*
 * Lazily creates one DbManager that builds a database config named from the app ID at version 1,
 * registers CommonLogTable for "common_log", and publishes the config to ConfigManager. For
 * example, app ID 42 gives "42_log.db". open() creates the helper once; insert, query and delete
 * then find the table's SqlTable by name and forward to it. Errors are printed or logged and
 * returned as -1001 or null.
 */
package com.melsalia.track.db;

import com.melsalia.track.config.ConfigManager;
import com.melsalia.track.config.DbConfig;
import com.melsalia.track.config.InitConfig;
import com.melsalia.track.listener.SqlTable;
import com.melsalia.track.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class DbManager {

	private static DbManager instance;
	private static DbHelper dbHelper;
	private DbConfig dbConfig;

	private DbManager() {
		// ConfigManager's InitConfig must already be set, because getAppID is called on it
		// directly.
		InitConfig initConfig = ConfigManager.getInstance().getInitConfig();
		StringBuffer dbName = new StringBuffer();
		dbName.append(initConfig.getAppID()).append("_log");
		Map<String, SqlTable> tableListeners = new HashMap<String, SqlTable>();
		tableListeners.put("common_log", new CommonLogTable());
		dbConfig = new DbConfig.Builder().setDbName(dbName.toString())
				.setVersion(1).setTableListeners(tableListeners).build();
		ConfigManager.getInstance().setDbConfig(dbConfig);
	}

	public static DbManager getInstance() {
		if (instance == null) {
			instance = new DbManager();
		}
		return instance;
	}

	public void open() {
		// dbHelper is static and created once from ConfigManager's Application. open() must run
		// before insert, query or delete, whose catch blocks otherwise return -1001 or null.
		if (dbHelper == null) {
			dbHelper = new DbHelper(ConfigManager.getInstance()
					.getApplication(), dbConfig);
			dbHelper.getReadableDatabase();
		}
	}

	private SqlTable findListener(String tableName) {
		// A null, empty or unregistered table name returns null, which callers log as an error.
		if (null == tableName || "".equals(tableName)) {
			return null;
		}
		SqlTable tableListener = null;
		if (dbConfig.getTableListeners().containsKey(tableName)) {
			tableListener = dbConfig.getTableListeners().get(tableName);
		}
		return tableListener;
	}

	public long insert(String tableName, Object data) {
		long result = -1001L;
		try {
			SqlTable tableListener = this.findListener(tableName);
			if (tableListener != null) {
				result = tableListener.insert(dbHelper.getWritableDatabase(), data);
			} else {
				LogUtil.logError("DBManager", "insert", "error!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the arguments from the map by key: "table_name", "columns", "selection",
	 * "selectionArgs", "groupBy", "having", "orderBy" and "limit". Absent keys pass null, and a
	 * value of the wrong type throws inside the try, which yields null.
	 */
	public Object query(Map<String, Object> map) {
		Object result = null;
		try {
			SqlTable tableListener = this.findListener((String) map
					.get("table_name"));
			if (tableListener != null) {
				String[] columns = (String[]) map.get("columns");
				String selection = (String) map.get("selection");
				String[] selectionArgs = (String[]) map.get("selectionArgs");
				String groupBy = (String) map.get("groupBy");
				String having = (String) map.get("having");
				String orderBy = (String) map.get("orderBy");
				String limit = (String) map.get("limit");
				result = tableListener.query(dbHelper.getReadableDatabase(),
						columns, selection, selectionArgs, groupBy, having,
						orderBy, limit);
			} else {
				LogUtil.logError("DBManager", "query", "error!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Removal goes through the listener's update(). For CommonLogTable a null condition clears the
	 * whole table.
	 */
	public int delete(String tableName, Object condition) {
		int result = -1001;
		try {
			SqlTable tableListener = this.findListener(tableName);
			if (tableListener != null) {
				result = tableListener.update(dbHelper.getWritableDatabase(), condition);
			} else {
				LogUtil.logError("DBManager", "delete", "error!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
