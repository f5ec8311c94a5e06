/*
 * Starts automatic tracking when the init config's system event switch is on, meaning app
 * lifecycle tracking and the uncaught-exception handler; otherwise it only logs a warning.
 */
package com.melsalia.track.auto;

import com.melsalia.track.config.ConfigManager;
import com.melsalia.track.utils.LogUtil;

/**
 *
 * 自动埋点功能管理类
 */
public class AutoTrackManager {

	private static AutoTrackManager instance;

	private AutoTrackManager() {
		// do nothing
	}

	public static AutoTrackManager getInstance() {
		if (instance == null) {
			instance = new AutoTrackManager();
		}
		return instance;
	}

	public void startAutoTrack() {
		if (ConfigManager.getInstance().getInitConfig().isSystemEventSwitch()) {
			AppLifecycleTracker.getInstance().start();
			CrashTracker.getInstance().install();
		} else {
			LogUtil.logWarning("AutoTrackManager", "autoTrack", "内部追踪事件关闭！！！");
		}
	}
}
