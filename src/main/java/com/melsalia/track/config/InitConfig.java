/*
 * Carries the SDK start-up settings from the host app: a game name, three numeric IDs, a debug
 * flag, version strings, an APK ID, a system-event switch and a record limit. build() wraps the
 * Builder itself, so every getter reads the builder's fields directly. getApkID and
 * getRecordLimitNum write defaults back into those fields. checkConfig tells whether the required
 * values are present.
 */
package com.melsalia.track.config;

import android.text.TextUtils;

public class InitConfig {

	/**
	 * The builder is shared with this object, not copied, so calling its setters after build()
	 * changes what this config reports.
	 */
	private Builder builder;

	private InitConfig(Builder builder) {
		this.builder = builder;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("InitConfig [");
		sb.append("gameName=").append(builder.gameName).append(", ");
		sb.append("appID=").append(builder.appID).append(", ");
		sb.append("channelID=").append(builder.channelID).append(", ");
		sb.append("subChannelID=").append(builder.subChannelID).append(", ");
		sb.append("isDebug=").append(builder.isDebug).append(", ");
		sb.append("joySDKVersion=").append(builder.joySDKVersion).append(", ");
		sb.append("channelSDKVersion=").append(builder.channelSDKVersion).append(", ");
		sb.append("apkID=").append(builder.apkID).append(", ");
		sb.append("systemEventSwitch=").append(builder.systemEventSwitch).append(", ");
		sb.append("recordLimitNum=").append(builder.recordLimitNum);
		sb.append("]");
		return sb.toString();
	}

	public String getGameName() {
		// A null or empty name is mapped to "", so this getter and the two version getters never
		// return null.
		return TextUtils.isEmpty(builder.gameName) ? "" : builder.gameName;
	}

	public long getAppID() {
		return builder.appID;
	}

	public long getChannelID() {
		return builder.channelID;
	}

	public long getSubChannelID() {
		return builder.subChannelID;
	}

	public boolean isDebug() {
		return builder.isDebug;
	}

	public String getJoySDKVersion() {
		return TextUtils.isEmpty(builder.joySDKVersion) ? "" : builder.joySDKVersion;
	}

	public String getChannelSDKVersion() {
		return TextUtils.isEmpty(builder.channelSDKVersion) ? "" : builder.channelSDKVersion;
	}

	public String getApkID() {
		// Generated on first call and stored in the builder, so later calls return the same value.
		// For example, appID 42 and subChannelID 7 give "42-7-" followed by the current epoch
		// milliseconds.
		if (TextUtils.isEmpty(builder.apkID)) {
			builder.apkID = this.getAppID() + "-" + this.getSubChannelID() + "-"
					+ System.currentTimeMillis();
		}
		return builder.apkID;
	}

	public boolean isSystemEventSwitch() {
		return builder.systemEventSwitch;
	}

	public int getRecordLimitNum() {
		// A zero or negative limit is replaced with 200 and stored, so the default sticks for
		// later calls.
		if (builder.recordLimitNum <= 0) {
			builder.recordLimitNum = 200;
		}
		return builder.recordLimitNum;
	}

	/**
	 * Requires a non-empty game name and non-zero app, channel and sub-channel IDs. The debug
	 * flag, version strings, APK ID and limit do not affect the result.
	 */
	public boolean checkConfig() {
		return !TextUtils.isEmpty(builder.gameName)
				&& (builder.appID != 0 && builder.channelID != 0 && builder.subChannelID != 0);
	}

	public static class Builder {

		private String gameName;
		private long appID;
		private long channelID;
		private long subChannelID;
		private boolean isDebug;
		private String joySDKVersion;
		private String channelSDKVersion;
		private String apkID;
		private boolean systemEventSwitch;
		private int recordLimitNum;

		public Builder setGameName(String gameName) {
			this.gameName = gameName;
			return this;
		}

		public Builder setAppID(long appID) {
			this.appID = appID;
			return this;
		}

		public Builder setChannelID(long channelID) {
			this.channelID = channelID;
			return this;
		}

		public Builder setSubChannelID(long subChannelID) {
			this.subChannelID = subChannelID;
			return this;
		}

		public Builder setDebug(boolean isDebug) {
			this.isDebug = isDebug;
			return this;
		}

		public Builder setJoySDKVersion(String joySDKVersion) {
			this.joySDKVersion = joySDKVersion;
			return this;
		}

		public Builder setChannelSDKVersion(String channelSDKVersion) {
			this.channelSDKVersion = channelSDKVersion;
			return this;
		}

		public Builder setApkID(String apkID) {
			this.apkID = apkID;
			return this;
		}

		public Builder setSystemEventSwitch(boolean systemEventSwitch) {
			this.systemEventSwitch = systemEventSwitch;
			return this;
		}

		public Builder setRecordLimitNum(int recordLimitNum) {
			this.recordLimitNum = recordLimitNum;
			return this;
		}

		/**
		 * The new config keeps this builder itself, so building twice from one builder makes both
		 * configs share the same fields.
		 */
		public InitConfig build() {
			return new InitConfig(this);
		}

	}

}
