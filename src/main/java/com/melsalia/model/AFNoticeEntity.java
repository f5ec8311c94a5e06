/*
 * Keeps one process-wide list of notice strings in static state. getNotices hands out the live
 * list, and setNotices replaces it, after which clear and addNotice act on the new list.
 */
package com.melsalia.model;

import java.util.ArrayList;

public class AFNoticeEntity {
	private static ArrayList<String> notices = new ArrayList<String>();

	public static boolean NOTICE_SWITCH = false;

	/**
	 * clear all the notices
	 */
	public static void clear() {
		notices.clear();
	}

	public static void addNotice(String notice) {
		notices.add(notice);
	}

	public static ArrayList<String> getNotices() {
		return notices;
	}

	public static void setNotices(ArrayList<String> notices) {
		AFNoticeEntity.notices = notices;
	}
}
