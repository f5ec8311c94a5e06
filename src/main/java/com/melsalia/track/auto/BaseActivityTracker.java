/*
 * Base for trackers that follow activities: when enabled and an Application is available from
 * ConfigManager, the constructor registers one set of lifecycle callbacks that keep a list of live
 * activities and then forward each event to an overridable hook. Subclasses read the list size
 * through getActivityCount and can finish every tracked activity with removeAllActivities.
 */
package com.melsalia.track.auto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melsalia.track.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础（Activity级别）生命周期跟踪抽象类
 */
public abstract class BaseActivityTracker {

	// 默认开启活动生命周期的监听
	private boolean enabled = true;
	private Application application;
	/**
	 * Created lazily on the first add and reset to null by removeAllActivities; holds each
	 * activity at most once.
	 */
	private List<Activity> activities;

	protected BaseActivityTracker(boolean enabled) {
		this.enabled = enabled;
		this.application = ConfigManager.getInstance().getApplication();
		if (this.application != null && this.enabled) {
			// The lifecycleCallbacks field initializer runs before this constructor body, so the
			// listener passed here is already set. With a null Application or enabled false
			// nothing is registered and the list stays empty.
			this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	/**
	 * 添加一个新的活动
	 *
	 * @param activity 活动实例
	 */
	protected void addActivity(Activity activity) {
		if (activities == null) {
			activities = new ArrayList<>();
		}
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 删除一个活动
	 *
	 * @param activity 活动实例
	 */
	protected void removeActivity(Activity activity) {
		if (activities != null && activities.size() > 0 && activities.contains(activity)) {
			activities.remove(activity);
		}
	}

	/**
	 * 删除所有活动
	 */
	protected void removeAllActivities() {
		if (activities != null && activities.size() > 0) {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		}
		// Clearing the list makes getActivityCount return 0 afterwards.
		activities = null;
	}

	/**
	 * 构建执行代码描述
	 */
	protected String buildCodeWhere() {
		// Takes frames 4 and 5 of the current stack, giving text such as A-run-12 --> B-call-30;
		// which frames these are depends on call depth, so calling this through one more helper
		// method shifts the reported locations.
		final StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
		StackTraceElement stackTraceElement2 = Thread.currentThread().getStackTrace()[5];
		return stackTraceElement.getClassName() +
				"-" +
				stackTraceElement.getMethodName() +
				"-" +
				stackTraceElement.getLineNumber() +
				" --> " +
				stackTraceElement2.getClassName() +
				"-" +
				stackTraceElement2.getMethodName() +
				"-" +
				stackTraceElement2.getLineNumber();
	}

	/**
	 * 获取当前的活动数量
	 */
	protected int getActivityCount() {
		return activities == null ? 0 : activities.size();
	}

	/**
	 * 活动生命周期监听器
	 */
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Adding before the hook means a subclass sees a count that includes the new activity;
			// removal below likewise happens before the destroyed hook.
			addActivity(activity);
			BaseActivityTracker.this.onActivityCreated(activity, savedInstanceState);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			BaseActivityTracker.this.onActivityStarted(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			BaseActivityTracker.this.onActivityResumed(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			BaseActivityTracker.this.onActivityPaused(activity);
		}

		@Override
		public void onActivityStopped(Activity activity) {
			BaseActivityTracker.this.onActivityStopped(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			removeActivity(activity);
			BaseActivityTracker.this.onActivityDestroyed(activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			BaseActivityTracker.this.onActivitySaveInstanceState(activity, outState);
		}
	};

	/**
	 * 活动生命周期监听器回调方法
	 */
	protected void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	protected void onActivityStarted(Activity activity) {

	}

	protected void onActivityStopped(Activity activity) {

	}

	protected void onActivityResumed(Activity activity) {

	}

	protected void onActivityPaused(Activity activity) {

	}

	protected void onActivityDestroyed(Activity activity) {

	}

	protected void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

}
