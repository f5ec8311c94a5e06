/*
 * Turns activity lifecycle callbacks into app session events: the first activity created emits
 * $appStart, each pause emits $appPause, and destroying the last tracked activity emits $appEnd.
 * The parent class registers the callbacks when the single instance is built and keeps the
 * activity list whose size drives these choices. Session state lives in PrefsStore: app_unique_id
 * is shared by every event of one session, and app_curr_time holds the latest start or pause time,
 * reset to zero once $appEnd is recorded. A nonzero app_curr_time at the next launch means the
 * previous session got no end event, so one is emitted then.
 */
package com.melsalia.track.auto;

import android.app.Activity;
import android.os.Bundle;

import com.melsalia.track.TrackSDK;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.utils.LogUtil;
import com.melsalia.track.utils.PrefsStore;

/**
 * 应用级别生命周期跟踪器
 */
public class AppLifecycleTracker extends BaseActivityTracker {

	private static AppLifecycleTracker instance;

	private AppLifecycleTracker() {
		super(true);
	}

	/**
	 * The first call builds the instance, whose constructor registers the lifecycle callbacks;
	 * nothing is tracked before that.
	 */
	public static AppLifecycleTracker getInstance() {
		if (instance == null) {
			instance = new AppLifecycleTracker();
		}
		return instance;
	}

	public void start() {
		// 生命周期监听已在构造时注册
	}

	@Override
	protected void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		super.onActivityCreated(activity, savedInstanceState);
		LogUtil.debugIfDebug("TrackApp", "onActivityCreated", "activitiesCount=" + getActivityCount());
		// 防止应用异常退出，同时打开了新的activity
		// 如果已经有了一个以上的activity，说明应用还处于正常使用状态，不需要再记录$appStart事件
		if (getActivityCount() > 1) {
			LogUtil.errorIfDebug("TrackApp", "onActivityCreated", "此时不是打开应用，而是开启新的Activity，不做处理");
			return;
		}
		// 记录之前的退出状态
		long currTime = PrefsStore.getInstance().getLong("app_curr_time", 0L);
		// Example: the last pause stored 5000, so the recovered end event is dated 5001, one
		// millisecond after it. This must run before trackAppStart, which overwrites
		// app_unique_id, so the end event still carries the previous session's id.
		if (currTime != 0) {
			trackAppEnd(null, currTime + 1);
		}
		trackAppStart(activity);
	}

	@Override
	protected void onActivityPaused(Activity activity) {
		super.onActivityPaused(activity);
		trackAppPause(activity);
	}

	@Override
	protected void onActivityDestroyed(Activity activity) {
		super.onActivityDestroyed(activity);
		// 所有activity全被销毁，则该应用被关闭
		if (getActivityCount() == 0) {
			// The count already excludes this activity, because the parent removes it before
			// dispatching here.
			trackAppEnd(activity, System.currentTimeMillis());
		}
	}

	/**
	 * 采集应用开启事件
	 */
	private void trackAppStart(Activity activity) {
		TrackParams trackParams = new TrackParams();
		trackParams.setProject(TrackParams.Project.joysdk);
		trackParams.setCodeWhere(buildCodeWhere());
		trackParams.setEventName("$appStart");
		trackParams.setEventLevel(TrackParams.EventLevel.info);
		// 一次完整的app使用过程共用此id
		String event_unique_id = TrackParams.buildUniqueID();
		// Saving the start time lets the next launch detect a session that ended without $appEnd.
		PrefsStore.getInstance().putString("app_unique_id", event_unique_id);
		PrefsStore.getInstance().putLong("app_curr_time", trackParams.getEventTime());
		trackParams.addEventProperties(TrackParams.EventProperties.event_unique_id, event_unique_id);
		trackParams.addEventContent("activity_name", activity.getClass().getCanonicalName());
		trackParams.addEventContent("log_time", trackParams.getFormatEventTime());
		TrackSDK.getInstance().save(trackParams);
	}

	/**
	 * 采集应用暂停事件
	 */
	private void trackAppPause(Activity activity) {
		TrackParams trackParams = new TrackParams();
		trackParams.setProject(TrackParams.Project.joysdk);
		trackParams.setCodeWhere(buildCodeWhere());
		trackParams.setEventName("$appPause");
		trackParams.setEventLevel(TrackParams.EventLevel.info);
		// 沿用应用开启时生成的id
		String event_unique_id = PrefsStore.getInstance().getString("app_unique_id", "");
		// Each pause moves the saved time forward, so a later recovered $appEnd is dated just
		// after the last pause.
		PrefsStore.getInstance().putLong("app_curr_time", trackParams.getEventTime());
		trackParams.addEventProperties(TrackParams.EventProperties.event_unique_id, event_unique_id);
		trackParams.addEventContent("activity_name", activity.getClass().getCanonicalName());
		trackParams.addEventContent("log_time", trackParams.getFormatEventTime());
		TrackSDK.getInstance().save(trackParams);
	}

	/**
	 * 采集应用关闭事件
	 */
	private void trackAppEnd(Activity activity, long eventTime) {
		TrackParams trackParams = new TrackParams(eventTime);
		trackParams.setProject(TrackParams.Project.joysdk);
		trackParams.setCodeWhere(buildCodeWhere());
		trackParams.setEventName("$appEnd");
		trackParams.setEventLevel(TrackParams.EventLevel.info);
		// 应用已退出，不再需要该值
		PrefsStore.getInstance().putLong("app_curr_time", 0L);
		String event_unique_id = PrefsStore.getInstance().getString("app_unique_id", "");
		trackParams.addEventProperties(TrackParams.EventProperties.event_unique_id, event_unique_id);
		// Activity is null when the end is recovered at the next launch, giving an empty
		// activity_name.
		trackParams.addEventContent("activity_name", activity == null ? "" : activity.getClass().getCanonicalName());
		trackParams.addEventContent("log_time", trackParams.getFormatEventTime());
		TrackSDK.getInstance().save(trackParams);
	}
}
