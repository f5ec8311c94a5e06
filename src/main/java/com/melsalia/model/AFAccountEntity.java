/*
 * Holds one signed-in account's profile and token, plus two local flags for auto-login and the
 * float hide state. getEntityFromJson fills it from a server JSON object. Some setters return the
 * entity so calls can be chained, while the others return nothing. Equality is identity only.
 */
package com.melsalia.model;

import org.json.JSONObject;

public class AFAccountEntity extends AFBaseObject {
	private static final long serialVersionUID = 15166L;
	public static String ACCOUNT_EMPTY = "";
	public static String ACCOUNT_SPACE = " ";
	public static String ACCOUNT_TAB = "\t";

	public AFAccountEntity() {
	}

	public AFAccountEntity(String name, String token) {
		this.username = name;
		this.token = token;
	}

	/**
	 * Maps "uid" to userId, "accessToken" to token, "certification" to hadIDAuth and "adult" to
	 * isAdult; missing keys become empty strings, 0 or false through the opt methods. Unlike
	 * HttpResult.buildAccountEntity, it neither substitutes a default username nor sets
	 * isAutoLogin.
	 */
	public static AFAccountEntity getEntityFromJson(JSONObject json) {
		AFAccountEntity entity = new AFAccountEntity();
		entity.setUserId(json.optString("uid"));
		entity.setPhoneNo(json.optString("phone"));
		entity.setEmail(json.optString("email"));
		entity.setToken(json.optString("accessToken"));
		entity.setUsername(json.optString("username"));
		entity.setAge(json.optInt("age"));
		entity.setHadIDAuth(json.optBoolean("certification"));
		entity.setAdult(json.optBoolean("adult"));
		entity.setTimestamp(json.optLong("timestamp"));
		return entity;
	}

	public long timestamp;
	public String username;
	public String token;
	public String userId;
	public String phoneNo;
	public String email;
	public boolean hadIDAuth = false;// 是否验证了身份证
	public int age = 0;
	public boolean isAdult = false;
	public boolean isHideFloat = false;
	public boolean isAutoLogin = false;// 是否自动登录

	public boolean isAdult() {
		return isAdult;
	}

	public void setAdult(boolean isAdult) {
		this.isAdult = isAdult;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public boolean isHadIDAuth() {
		return hadIDAuth;
	}

	public void setHadIDAuth(boolean hadIDAuth) {
		this.hadIDAuth = hadIDAuth;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public AFAccountEntity setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public AFAccountEntity setToken(String token) {
		this.token = token;
		return this;
	}

	public AFAccountEntity setUserId(String userid) {
		this.userId = userid;
		return this;
	}

	public AFAccountEntity setUsername(String username) {
		this.username = username;
		return this;
	}

	public AFAccountEntity setHideFloat(boolean isLogout) {
		this.isHideFloat = isLogout;
		return this;
	}

	/**
	 * Returns the flag as the text "true" or "false", the same as String.valueOf;
	 * getAutoLoginState below does the same for isAutoLogin.
	 */
	public String getHideFloatState() {
		return this.isHideFloat == true ? "true" : "false";
	}

	public String getAutoLoginState() {
		return this.isAutoLogin == true ? "true" : "false";
	}

	public AFAccountEntity setAutoLogin(boolean _isAutoLogin) {
		this.isAutoLogin = _isAutoLogin;
		return this;
	}

	@Override
	public String toString() {
		return "AFAccountEntity [username=" + username + ", timestamp="
				+ timestamp + ", token=" + token + ", userId=" + userId
				+ ", phoneNo=" + phoneNo + ", email=" + email + ", hadIDAuth="
				+ hadIDAuth + ", age=" + age + ", isAdult=" + isAdult
				+ ", isHideFloat=" + isHideFloat + ", isAutoLogin="
				+ isAutoLogin + "]";
	}

	/**
	 * Every instance hashes to 0 and equals only itself, so two entities with identical fields are
	 * still distinct keys in a HashMap, and all of them land in one bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}
}
