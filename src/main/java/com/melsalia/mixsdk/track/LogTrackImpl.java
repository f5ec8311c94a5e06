/*
 * Records the SDK's init, login, pay and player events as TrackParams and saves each one to
 * LogTrackCache, flushing the cache only on selected statuses. Two entry paths feed one private
 * track method: the public track(String, Map) for calls made by game code, and the anonymous
 * listener registered with JoySDK in the constructor for SDK results. The private method fills in
 * the event name, level and sub-event from EventStatus, a per-event unique id from Constants, user
 * fields from the current token and role fields for player and pay events, then copies the content
 * map. Pay role data is kept in currPayParams, so later pay callbacks, whose content has no "data"
 * entry, still report the order.
 */
package com.melsalia.mixsdk.track;

import android.app.Activity;

import com.melsalia.mixsdk.JoyCode;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.listener.ILogTrack;
import com.melsalia.mixsdk.model.PayParams;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.verify.JoyToken;
import com.melsalia.track.bean.TrackParams;
import com.melsalia.track.bean.TrackParams.EventLevel;
import com.melsalia.track.bean.TrackParams.EventProperties;
import com.melsalia.track.bean.TrackParams.Project;

import java.util.HashMap;
import java.util.Map;

public class LogTrackImpl implements ILogTrack {
	/**
	 * Turns SDK result callbacks into tracked statuses, so every SDK outcome the game receives is
	 * logged on the same path.
	 */
	private IJoySDKListener sdkListener = new IJoySDKListener() {
		@Override
		public void onResult(int code, String msg) {
			Map<String, Object> content = new HashMap<String, Object>();
			content.put("msg", msg);

			// For any unhandled code, event stays empty and status stays null, so the check below
			// skips tracking.
			String event = "";
			EventStatus status = null;

			switch (code) {
			case JoyCode.CODE_INIT_SUCCESS:
				event = "init";
				status = EventStatus.initCallbackSuccess;
				break;
			case JoyCode.CODE_INIT_FAIL:
				event = "init";
				status = EventStatus.initCallbackFailure;
				break;

			case JoyCode.CODE_PAY_SUCCESS:
				event = "pay";
				status = EventStatus.payCallCpSuccess;
				break;
			case JoyCode.CODE_PAY_FAIL:
				event = "pay";
				status = EventStatus.payCallCpFailure;
				break;

			case JoyCode.CODE_LOGIN_SUCCESS:
				event = "login";
				status = EventStatus.loginCallJoySuccess;
				content.put("method", "login");
				break;
			case JoyCode.CODE_LOGIN_FAIL:
				// A login failure is tracked twice with the same content map: first as the channel
				// SDK failing, then through the common path as the failure passed to CP. Only the
				// second status posts, so one flush sends both records.
				track(TrackEvent.login, EventStatus.loginCallJoyFailure, content);

				event = "login";
				status = EventStatus.loginCallCpFailure;
				break;
			default:
				break;
			}

			// TrackEvent.valueOf works because these strings match the enum constant names
			// exactly; a mismatch would throw IllegalArgumentException.
			if (!event.isEmpty() && null != status) {
				track(TrackEvent.valueOf(event), status, content);
			}
		}

		@Override
		public void onSwitchAccount(String msg) {
			// Switch account
			Map<String, Object> content = new HashMap<String, Object>();
			// An account switch is logged as a channel login success, tagged with method
			// switchLogin. This status does not post, so it stays cached until a later posting
			// status.
			content.put("method", "switchLogin");
			content.put("msg", msg);
			track(TrackEvent.login, EventStatus.loginCallJoySuccess, content);
		}

		@Override
		public void onLogout() {
			// Logout
			track(TrackEvent.login, EventStatus.loginCallCpLogout, null);
		}

		@Override
		public void onAuthResult(JoyToken token) {
			// Verify callback
			Map<String, Object> content = new HashMap<String, Object>();
			content.put("token", token.toString());

			// The token's success flag picks the CP-facing login status; both outcomes trigger a
			// post.
			if (token.isSuccess()) {
				track(TrackEvent.login, EventStatus.loginCallCpSuccess, content);
			} else {
				track(TrackEvent.login, EventStatus.loginCallCpFailure, content);
			}
		}

	};
	public LogTrackImpl(Activity activity) {
		// Registers the listener on the JoySDK singleton, which is how the callback half of the
		// tracking gets its events.
		JoySDK.getInstance().setSDKListener(sdkListener);
	}

	/**
	 * 设置事件
	 */
	@Override
	public void track(String event, Map<String, Object> content) {
		// Any exception from tracking is printed and swallowed, so game calls into the tracker
		// never fail because of it.
		try {
			if (EVENT_INIT.equalsIgnoreCase(event)) {
				track(TrackEvent.init, EventStatus.initCallJoy, content);
			} else if (EVENT_LOGIN.equalsIgnoreCase(event)) {
				track(TrackEvent.login, EventStatus.loginCallJoy, content);
			} else if (EVENT_PAY.equalsIgnoreCase(event)) {
				// A pay event is recorded only when "data" is a PayParams; otherwise nothing is
				// tracked at all.
				if (content.get("data") != null && content.get("data") instanceof PayParams) {
					track(TrackEvent.pay, EventStatus.payCallJoy, content);
				}
			} else if (EVENT_PLAYER.equalsIgnoreCase(event)) {
				// Player events need a UserExtraData under "data"; if it is missing or of another
				// type, the exception is caught below and the event is dropped.
				UserExtraData userData = (UserExtraData) content.get("data");
				EventStatus status = EventStatus.playerCallEnterGame;
				// Data types map as 1 select server, 2 create role, 4 level up, 5 exit. Any other
				// value keeps enterGame, so type 3 gives playerCallEnterGame, which posts the
				// cache.
				switch (userData.getDataType()) {
				case 1:
					status = EventStatus.playerCallSelectServer;
					break;
				case 2:
					status = EventStatus.playerCallCreateRole;
					break;
				case 4:
					status = EventStatus.playerCallLevelUp;
					break;
				case 5:
					status = EventStatus.playerCallExitGame;
					break;
				default:
					break;
				}

				track(TrackEvent.player, status, content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void track(TrackEvent event, EventStatus status, Map<String, Object> content) {
		TrackParams tp = new TrackParams();
		tp.setProject(Project.joysdk);
		// Records the call site from the stack at the moment the event is built.
		tp.setCodeWhere(trackMethodCaller());
		tp.setEventName(event.name());
		// Warning level comes from the sub-event name: joyCallbackFailure gives warning, while
		// joyCallbackLogout gives info.
		if (status.name.contains("Failure")) {
			tp.setEventLevel(EventLevel.warning);
		} else {
			tp.setEventLevel(EventLevel.info);
		}
		tp.setSubEventName(status.name);
		tp.setSubEventDesc(status.desc);

		if (event == TrackEvent.init) { // init
			tp.addEventProperties(EventProperties.event_unique_id, Constants.initUniqueID);
		} else if (event == TrackEvent.login) { // login
			tp.addEventProperties(EventProperties.event_unique_id, Constants.loginUniqueID);
		} else if (event == TrackEvent.pay) { // pay
			tp.addEventProperties(EventProperties.event_unique_id, Constants.payUniqueID);
		} else { // player
			tp.addEventProperties(EventProperties.event_unique_id, Constants.playerUniqueID);
		}

		// Common user params
		if (JoySDK.getInstance().getUToken() != null) {
			tp.setAccountID(JoySDK.getInstance().getUToken().getSdkUserId());
			tp.addEventProperties(EventProperties.username, JoySDK.getInstance().getUToken().getUserName());
		}

		// Role params for player events
		if (event == TrackEvent.player) {
			UserExtraData userData = (UserExtraData) content.get("data");
			tp.addEventProperties(EventProperties.server_id, userData.getServerID());
			tp.addEventProperties(EventProperties.server_name, userData.getServerName());
			tp.addEventProperties(EventProperties.role_id, userData.getRoleID());
			tp.addEventProperties(EventProperties.role_name, userData.getRoleName());
			tp.addEventProperties(EventProperties.role_level, userData.getRoleLevel());
			tp.addEventProperties(EventProperties.vip_level, userData.getVipLevel());
		} else if (event == TrackEvent.pay) { // pay params
			// currPayParams is replaced only when content holds "data"; pay callbacks have no data
			// and reuse the last stored order.
			if (null != content && content.containsKey("data")) {
				currPayParams = (PayParams) content.get("data");
			}

			if (null != currPayParams) {
				tp.addEventProperties(EventProperties.server_id, currPayParams.getServerId());
				tp.addEventProperties(EventProperties.server_name, currPayParams.getServerName());
				tp.addEventProperties(EventProperties.role_id, currPayParams.getRoleId());
				tp.addEventProperties(EventProperties.role_name, currPayParams.getRoleName());
				tp.addEventProperties(EventProperties.role_level, currPayParams.getRoleLevel());
				tp.addEventProperties(EventProperties.vip_level, currPayParams.getVip());
				tp.addEventProperties(EventProperties.cp_order_id, currPayParams.getCpOrderId());
				tp.addEventProperties(EventProperties.order_id, currPayParams.getOrderID());
				tp.addEventProperties(EventProperties.product_id, currPayParams.getProductId());
				tp.addEventProperties(EventProperties.product_name, currPayParams.getProductName());
			}
		}

		// Every content entry is copied as given, including the "data" object itself.
		if (content != null && !content.isEmpty()) {
			for (Map.Entry<String, Object> entry : content.entrySet()) {
				tp.addEventContent(entry.getKey(), entry.getValue());
			}
		}

		// The event is saved before any post, so it is part of the flush it triggers.
		LogTrackCache.instance().save(tp);

		if (canPost(status)) {
			post();
		}
	}

	/**
	 * Last PayParams seen; it is shared between the game's pay call and later pay callbacks, and
	 * it stays null until the first pay call.
	 */
	private PayParams currPayParams;

	/**
	 * Posting statuses are the final results handed to CP plus enterGame; game-call and
	 * channel-level statuses only build up in the cache.
	 */
	private boolean canPost(EventStatus status) {
		if (status == EventStatus.initCallbackSuccess || status == EventStatus.initCallbackFailure) {
			return true;
		}
		if (status == EventStatus.loginCallCpSuccess || status == EventStatus.loginCallCpFailure) {
			return true;
		}
		if (status == EventStatus.playerCallEnterGame) {
			return true;
		}
		if (status == EventStatus.payCallCpSuccess || status == EventStatus.payCallCpFailure) {
			return true;
		}

		return false;
	}

	@Override
	public void post() {
		LogTrackCache.instance().post();
	}

	/**
	 * Constant names serve as the tracked event names and as the strings matched by valueOf in the
	 * listener.
	 */
	private enum TrackEvent {
		init, login, pay, player
	}

	/**
	 * name is the sub-event name and is shared by several statuses (cpCallJoy is used three
	 * times), so the event name tells them apart; desc is the text description.
	 */
	private enum EventStatus {
		initCallJoy("cpCallJoy", "CP开始调用融合SDK的init方法"),
		initCallbackFailure("joyCallbackFailure", "融合SDK回调init失败给CP"),
		initCallbackSuccess("joyCallbackSuccess", "融合SDK回调init成功给CP"),

		loginCallJoy("cpCallJoy", "CP开始调用融合SDK的login方法"),
		loginCallJoyFailure("sdkCallbackFailure", "渠道SDK回调login失败给融合SDK"),
		loginCallJoySuccess("sdkCallbackSuccess", "渠道SDK回调login成功给融合SDK"),

		loginCallCpFailure("joyCallbackFailure", "融合SDK回调login失败给CP"),
		loginCallCpSuccess("joyCallbackSuccess", "融合SDK回调login成功给CP"),
		loginCallCpLogout("joyCallbackLogout", "融合SDK回调logout给CP"),

		payCallJoy("cpCallJoy", "CP开始调用融合SDK的pay方法"),
		payCallCpFailure("joyCallbackFailure", "融合SDK回调pay失败给CP"),
		payCallCpSuccess("joyCallbackSuccess", "融合SDK回调pay成功给CP"),

		playerCallSelectServer("selectServer", "玩家选择区服"),
		playerCallCreateRole("createRole", "玩家创建角色"),
		playerCallEnterGame("enterGame", "角色进入游戏"),
		playerCallLevelUp("levelUp", "角色等级提升"),
		playerCallExitGame("exitGame", "玩家退出游戏")
		;

		public final String name;
		public final String desc;

		private EventStatus(String name, String desc) {
			this.name = name;
			this.desc = desc;
		}
	}

	private String trackMethodCaller() {
		try {
			// Frames are read at fixed depths 4 and 5, so what gets recorded depends on how many
			// calls sit between this point and the triggering code; adding a wrapper method shifts
			// it. A shorter stack throws and is caught, which yields an empty string.
			StackTraceElement where = Thread.currentThread().getStackTrace()[4];
			StackTraceElement caller = Thread.currentThread().getStackTrace()[5];

			StringBuilder tempString = new StringBuilder();
			// Output has the form Class-method-line --> Class-method-line, pairing the frame at
			// depth 4 with its caller.
			tempString.append(where.getClassName()).append("-").append(where.getMethodName()).append("-")
					.append(where.getLineNumber());
			tempString.append(" --> ").append(caller.getClassName()).append("-").append(caller.getMethodName())
					.append("-").append(caller.getLineNumber());

			return tempString.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Supports all methods
		return true;
	}
}
