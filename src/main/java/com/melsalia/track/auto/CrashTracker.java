/*
 * Reports uncaught exceptions as an $appCrashed error event and posts it at once, then waits,
 * finishes the tracked activities and kills the process. install must run for this to become the
 * default handler; the handler it replaced is kept and called only when reporting fails.
 */
package com.melsalia.track.auto;

import android.os.SystemClock;

import com.melsalia.track.TrackSDK;
import com.melsalia.track.bean.AppendParams;
import com.melsalia.track.bean.TrackParams;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashTracker extends BaseActivityTracker implements Thread.UncaughtExceptionHandler {

	private static CrashTracker instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashTracker() {
		// 不监听活动生命周期
		super(false);
	}

	public static CrashTracker getInstance() {
		if (instance == null) {
			instance = new CrashTracker();
		}
		return instance;
	}

	public void install() {
		// 保存默认处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该类为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
		// reportCrash returns false only for a null throwable; if there is also no saved handler,
		// control falls to the else branch and the process is ended anyway.
		if (!reportCrash(e) && defaultHandler != null) {
			// 未能上报时交给原默认异常处理器处理
			defaultHandler.uncaughtException(t, e);
		} else {
			// 给日志收集的时间
			SystemClock.sleep(3000);
			// 结束所有的活动: AppLifecycleTracker keeps them, as this tracker does not listen
			AppLifecycleTracker.getInstance().removeAllActivities();
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * 上报崩溃日志
	 *
	 * @param ex 异常
	 * @return true:处理了异常,false:没有处理异常
	 */
	private boolean reportCrash(Throwable ex) {
		if (ex == null) {
			return false;
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Appends the trace of each cause in the chain after the top-level trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		// 转出一个新的事件
		TrackParams trackParams = new TrackParams();
		// No project is set, so getProject reports the joysdk default.
		trackParams.setCodeWhere(buildCodeWhere());
		trackParams.setEventName("$appCrashed");
		trackParams.setEventLevel(TrackParams.EventLevel.error);
		String event_unique_id = TrackParams.buildUniqueID();
		trackParams.addEventProperties(TrackParams.EventProperties.event_unique_id, event_unique_id);
		trackParams.addEventContent("log_time", trackParams.getFormatEventTime());
		trackParams.addEventContent("crashed_content", writer.toString());
		TrackSDK.getInstance().save(trackParams);
		// 立即提交数据
		TrackSDK.getInstance().post(new AppendParams());
		return true;
	}

}
