/*
 * Holds process-wide SDK settings in one lazily created instance: the Application, the init config
 * and the database config, each stored by setters and read back later. getBaseUrl picks a host
 * from the init config's debug flag, and getSdkUrl builds on it.
 */
package com.melsalia.track.config;

import android.app.Application;

public class ConfigManager {

	private static ConfigManager instance = null;
	private Application application;
	private InitConfig initConfig;// SDK初始化配置
	private DbConfig dbConfig;// 数据库配置

	private ConfigManager() {
	}

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public void setDbConfig(DbConfig dbConfig) {
		this.dbConfig = dbConfig;
	}

	public InitConfig getInitConfig() {
		return initConfig;
	}

	public void setInitConfig(InitConfig initConfig) {
		this.initConfig = initConfig;
	}

	public String getBaseUrl() {
		String url;
		if (null != this.initConfig) {
			url = this.initConfig.isDebug() ? "https://log-api-qa.tracker.example"
					: "https://log-api.tracker.example";
		} else {
			// 初始化未加载前，baseUrl为测试地址
			url = "https://log-api-qa.tracker.example";
		}
		return url;
	}

	public String getSdkUrl() {
		StringBuffer sb = new StringBuffer();
		// The result is the base URL plus "/sdk/android", so it follows the debug flag too.
		sb.append(this.getBaseUrl());
		sb.append("/sdk/android");
		return sb.toString();
	}

	public String getSdkVersion() {
		return "1.1.8";
	}

}
