/*
 * Describes the local database: its file name, schema version and a map from table name to the
 * SqlTable that handles it. Instances are assembled only through the nested Builder.
 */
package com.melsalia.track.config;

import com.melsalia.track.listener.SqlTable;

import java.util.Map;

public class DbConfig {
	
	private final String dbName;
	private final int version;
	private Map<String, SqlTable> tableListeners;

	private DbConfig(Builder builder) {
		this.dbName = builder.dbName;
		this.version = builder.version;
		// The map is kept by reference, not copied, so changes the caller makes to it afterwards
		// show up here.
		this.tableListeners = builder.tableListeners;
	}

	public String getDbName() {
		return dbName;
	}

	public int getVersion() {
		return version;
	}

	public Map<String, SqlTable> getTableListeners() {
		return tableListeners;
	}

	public static class Builder{
		
		private String dbName;
		private int version;
		private Map<String, SqlTable> tableListeners;
		
		public Builder setDbName(String dbName) {
			// Appends ".db" to the given name, so callers pass the bare name; for example "42_log"
			// becomes "42_log.db". A null argument yields "null.db".
			this.dbName = dbName + ".db";
			return this;
		}

		public Builder setVersion(int version) {
			this.version = version;
			return this;
		}

		public Builder setTableListeners(Map<String, SqlTable> tableListeners) {
			this.tableListeners = tableListeners;
			return this;
		}
		
		public DbConfig build() {
			return new DbConfig(this);
		}
		
	}

}
