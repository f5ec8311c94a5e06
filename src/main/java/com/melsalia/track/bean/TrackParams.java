/*
 * Builds one tracking event: a timestamp and time zone offset fixed at construction, names, level,
 * project and account, plus two JSON objects for free content and for properties keyed by the
 * EventProperties enum. Getters fill defaults for optional fields, the add methods keep the first
 * value written for a key, and checkParams decides whether the event has its required parts.
 * getTableId and buildUniqueID derive ids from time and randomness.
 */
package com.melsalia.track.bean;

import android.text.TextUtils;

import com.melsalia.track.utils.DeviceInfo;
import com.melsalia.track.utils.HashUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录日志的参数
 */
public class TrackParams {

	/**
	 * 默认的通用标识符（General identification symbol）
	 */
	public static final String COMMON_TAG = "common_tag";

	/**
	 * 来源项目
	 */
	private Project project;
	/**
	 * 账号id
	 */
	private String accountID;
	/**
	 * 事件触发的utc时间戳（毫秒）
	 */
	private long eventTime;
	/**
	 * 事件触发的时区偏移量
	 */
	private int zoneOffset;
	/**
	 * 执行的代码描述
	 * 例如：GameApplication-initGameAssist-105-->
	 * Install-initialize-15
	 */
	private String codeWhere;
	/**
	 * 事件名称
	 */
	private String eventName;
	/**
	 * 事件等级
	 */
	private String eventLevel;
	/**
	 * 子事件名称
	 */
	private String subEventName;
	/**
	 * 子事件描述
	 */
	private String subEventDesc;
	/**
	 * 事件内容
	 */
	private JSONObject eventContent;
	/**
	 * 事件属性
	 */
	private JSONObject eventProperties;

	public TrackParams() {
		this(System.currentTimeMillis());
	}

	public TrackParams(long eventTime) {
		this.eventTime = eventTime;
		eventContent = new JSONObject();
		eventProperties = new JSONObject();
		// The offset is read when the object is built, so a TrackParams created with an older
		// event time still gets the current offset.
		zoneOffset = DeviceInfo.getTimezoneOffset();
	}

	/**
	 * 获取来源项目
	 * 默认值：joysdk
	 * 必传项
	 */
	public String getProject() {
		return (project == null ? Project.joysdk : project).name();
	}

	/**
	 * 设置来源项目
	 * 必传项
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * 设置来源项目
	 * 非afsdk时为joysdk
	 * 必传项
	 */
	public void setProject(String project) {
		// Case-insensitive: "AFSDK" maps to afsdk; null, empty or any other text maps to joysdk.
		if (Project.afsdk.name().equalsIgnoreCase(project)) {
			this.project = Project.afsdk;
		} else {
			this.project = Project.joysdk;
		}
	}

	/**
	 * 获取账号ID
	 * 默认值：空
	 * 非必传项，但不同的项目可能会影响后台分析
	 */
	public String getAccountID() {
		return TextUtils.isEmpty(accountID) ? "" : accountID;
	}

	/**
	 * 设置账号ID
	 * 非必传项，但不同的项目可能会影响后台分析
	 */
	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	/**
	 * 获取事件触发的utc时间戳（毫秒）
	 * eventTime在构造函数中赋值
	 * 必传项
	 */
	public long getEventTime() {
		return eventTime;
	}

	/**
	 * 获取事件触发的时间（格式后的内容）
	 * 必传项
	 */
	public String getFormatEventTime() {
		// SimpleDateFormat uses the device's default time zone, so the text is local time while
		// eventTime stays epoch milliseconds.
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return dtFormat.format(new Date(getEventTime()));
	}

	/**
	 * 获取时区偏移量
	 * zoneOffset在构造函数中赋值
	 * 必传项
	 */
	public int getZoneOffset() {
		return zoneOffset;
	}

	/**
	 * 获取执行的代码描述
	 * 必传项
	 */
	public String getCodeWhere() {
		return codeWhere;
	}

	/**
	 * 设置执行的代码描述
	 * 例如：GameApplication-initGameAssist-105-->
	 * Install-initialize-15
	 * 必传项
	 */
	public void setCodeWhere(String codeWhere) {
		this.codeWhere = codeWhere;
	}

	/**
	 * 获取事件名称
	 * 必传项
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * 设置事件名称
	 * 必传项
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * 获取事件等级
	 * 默认值：info
	 * 必传项
	 */
	public String getEventLevel() {
		return TextUtils.isEmpty(eventLevel) ? EventLevel.info.name() : eventLevel;
	}

	/**
	 * 设置事件等级
	 * 默认值：info
	 * 必传项
	 */
	public void setEventLevel(EventLevel eventLevel) {
		if (eventLevel == null) {
			eventLevel = EventLevel.info;
		}
		this.eventLevel = eventLevel.name();
	}

	/**
	 * 设置事件等级
	 * 默认值：info
	 * 必传项
	 */
	public void setEventLevel(String eventLevel) {
		if (EventLevel.info.name().equalsIgnoreCase(eventLevel)) {
			// Keeps the caller's spelling: "ERROR" is stored as "ERROR", not as the enum name;
			// null or unknown text falls back to info.
			this.eventLevel = eventLevel;
		} else if (EventLevel.warning.name().equalsIgnoreCase(eventLevel)) {
			this.eventLevel = eventLevel;
		} else if (EventLevel.error.name().equalsIgnoreCase(eventLevel)) {
			this.eventLevel = eventLevel;
		} else {
			setEventLevel(EventLevel.info);
		}
	}

	/**
	 * 获取子事件名称
	 * 默认值：空
	 * 非必传项
	 */
	public String getSubEventName() {
		return TextUtils.isEmpty(subEventName) ? "" : subEventName;
	}

	/**
	 * 设置子事件名称
	 * 默认值：空
	 * 非必传项
	 */
	public void setSubEventName(String subEventName) {
		this.subEventName = subEventName;
	}

	/**
	 * 获取子事件描述
	 * 默认值：空
	 * 非必传项
	 */
	public String getSubEventDesc() {
		return TextUtils.isEmpty(subEventDesc) ? "" : subEventDesc;
	}

	/**
	 * 设置子事件描述
	 * 默认值：空
	 * 非必传项
	 */
	public void setSubEventDesc(String subEventDesc) {
		this.subEventDesc = subEventDesc;
	}

	/**
	 * 获取事件内容
	 * 默认值：空
	 * 非必传项
	 */
	public JSONObject getEventContent() {
		return eventContent;
	}

	/**
	 * 添加事件内容
	 * 默认值：空
	 * 非必传项
	 */
	public void addEventContent(String key, Object value) {
		try {
			// 防止对原始日志的修改
			if (!TextUtils.isEmpty(key) && !key.startsWith("#")) {
				if (!eventContent.has(key)) {
					eventContent.put(key, value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setEventContent(String content) {
		try {
			// Replaces all content, bypassing the # and first-write rules; unparsable text leaves
			// an empty object.
			eventContent = new JSONObject(content);
		} catch (JSONException e) {
			e.printStackTrace();
			eventContent = new JSONObject();
		}
	}

	/**
	 * 获取事件属性
	 * 默认值：空
	 * 非必传项
	 */
	public JSONObject getEventProperties() {
		return eventProperties;
	}

	/**
	 * 添加事件属性
	 * 默认值：空
	 * 非必传项
	 */
	public void addEventProperties(EventProperties key, Object value) {
		try {
			// 防止对原始日志的修改
			if (key != null) {
				// First value wins, as with content; a null key is ignored.
				if (!eventProperties.has(key.name())) {
					eventProperties.put(key.name(), value);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索属性
	 * 默认值：空
	 * 非必传项
	 */
	public Object searchEventProperties(EventProperties key) {
		if (key != null && eventProperties != null) {
			// opt returns null for a missing key, which checkParams relies on.
			return eventProperties.opt(key.name());
		}
		return null;
	}

	public void setEventProperties(String properties) {
		try {
			eventProperties = new JSONObject(properties);
		} catch (JSONException e) {
			e.printStackTrace();
			eventProperties = new JSONObject();
		}
	}

	/**
	 * 检查参数完整性
	 */
	public boolean checkParams() {
		// An event is complete only with an event_unique_id property and a non-empty name, code
		// location and level. The raw level field is checked, so an event whose level was never
		// set fails even though getEventLevel reports info.
		if (searchEventProperties(EventProperties.event_unique_id) == null) {
			return false;
		}
		return !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(codeWhere) && !TextUtils.isEmpty(eventLevel);
	}

	/**
	 * 获取表id
	 */
	public String getTableId() {
		// Example: name $appStart, no sub-event and time 1000 hash the string $appStart1000;
		// events with the same name, sub-name and millisecond get the same id.
		String tableId = getEventName() + getSubEventName() + getEventTime();
		return HashUtils.hash(tableId);
	}

	@Override
	public String toString() {
		return "LogParams [" +
				"accountID=" + accountID +
				", eventTime=" + eventTime +
				", zoneOffset=" + zoneOffset +
				", codeWhere=" + codeWhere +
				", eventName=" + eventName +
				", eventLevel=" + eventLevel +
				", subEventName=" + subEventName +
				", subEventDesc=" + subEventDesc +
				", eventContent=" + eventContent +
				", eventProperties=" + eventProperties +
				"]";
	}

	/**
	 * 构建唯一id
	 * 非必传属性
	 */
	public static String buildUniqueID() {
		StringBuilder uid = new StringBuilder(String.valueOf(System.currentTimeMillis()));
		for (int i = 0; i < 4; i++) {
			// Appends four digits from 0 to 9: time 1000 with digits 3, 0, 7, 1 gives 10003071, so
			// the id is the millisecond text plus four characters.
			uid.append((int) (Math.random() * 10));
		}
		return uid.toString();
	}

	/**
	 * 日志等级
	 */
	public enum EventLevel {
		/**
		 * setEventLevel(String) accepts these names in any letter case.
		 */
		info, warning, error
	}

	/**
	 * 预配置事件属性
	 */
	public enum EventProperties {
		// 必传属性
		event_unique_id,
		// 非必传属性
		username,
		role_id,
		role_name,
		role_level,
		vip_level,
		pay_channel,
		// 非必传属性，支付点使用
		order_id,
		cp_order_id,
		product_id,
		product_name,
		server_id,
		server_name
	}

	/**
	 * 来源项目
	 */
	public enum Project {
		joysdk, afsdk
	}
}
