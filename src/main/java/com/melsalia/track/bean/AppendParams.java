/*
 * Holds device details sent with uploads, where each getter returns the set value or, when it is
 * empty or zero, a fallback: for most fields a value read from DeviceInfo or PrefsStore, for
 * carrier, network type, IMEI and Android ID an empty string. Nothing is cached, so an unset field
 * is looked up again on every get. The emulator flag has no fallback and is false unless set.
 */
package com.melsalia.track.bean;

import android.text.TextUtils;

import com.melsalia.track.config.ConfigManager;
import com.melsalia.track.utils.DeviceInfo;
import com.melsalia.track.utils.PrefsStore;

/**
 * 需要上报的设备信息
 */
public class AppendParams {

	/**
	 * 设备的唯一标识
	 */
	private String distinctId;
	/**
	 * 设备品牌
	 */
	private String brand;
	/**
	 * 设备的生产厂家
	 */
	private String manufacturer;
	/**
	 * 设备型号
	 */
	private String model;
	/**
	 * 操作系统版本号
	 */
	private String osVersion;
	/**
	 * 屏幕的分辨率，高度
	 */
	private int screenHeight;
	/**
	 * 屏幕的分辨率，宽度
	 */
	private int screenWidth;
	/**
	 * 设备的运行方向
	 */
	private int screenOrientation;
	/**
	 * 运营商
	 */
	private String carrier;
	/**
	 * 网络类别
	 */
	private String networkType;
	/**
	 * 操作系统语言
	 */
	private String systemLanguage;
	/**
	 * 手机的IMEI号
	 */
	private String imei;
	/**
	 * 手机操作系统的安卓ID
	 */
	private String androidId;
	/**
	 * 是否模拟器
	 */
	private boolean isEmulator;
	/**
	 * 设备支持的ABI
	 */
	private String supportedAbis;

	/**
	 * 获取设备ID
	 * 若未设置，系统默认设备ID
	 */
	public String getDistinctId() {
		if (TextUtils.isEmpty(distinctId)) {
			// Null or empty distinctId falls back to the stored device uid, so setting "" has the
			// same effect as never setting it.
			return PrefsStore.getInstance().getDeviceUid();
		}
		return distinctId;
	}

	public void setDistinctId(String distinctId) {
		this.distinctId = distinctId;
	}

	/**
	 * 获取设备品牌
	 * 若未设置，系统默认设备品牌
	 */
	public String getBrand() {
		if (TextUtils.isEmpty(brand)) {
			return DeviceInfo.getBrand();
		}
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * 获取设备的生产厂家
	 * 若未设置，系统默认设备的生产厂家
	 */
	public String getManufacturer() {
		if (TextUtils.isEmpty(manufacturer)) {
			return DeviceInfo.getManufacturer();
		}
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	/**
	 * 获取设备型号
	 * 若未设置，系统默认设备型号
	 */
	public String getModel() {
		if (TextUtils.isEmpty(model)) {
			return DeviceInfo.getModel();
		}
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * 获取操作系统版本号
	 * 若未设置，系统默认操作系统版本号
	 */
	public String getOsVersion() {
		if (TextUtils.isEmpty(osVersion)) {
			return DeviceInfo.getOsVersion();
		}
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * 获取屏幕的分辨率（高度）
	 * 若未设置，系统默认屏幕的分辨率（高度）
	 */
	public int getScreenHeight() {
		if (screenHeight == 0) {
			// Zero means unset here, so a caller cannot report a height of 0; setScreenHeight(0)
			// yields the measured height from the Application held by ConfigManager.
			return DeviceInfo.getScreenHeight(ConfigManager.getInstance().getApplication());
		}
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * 获取屏幕的分辨率（宽度）
	 * 若未设置，系统默认屏幕的分辨率（宽度）
	 */
	public int getScreenWidth() {
		if (screenWidth == 0) {
			// Same rule as height: 0 triggers a fresh lookup.
			return DeviceInfo.getScreenWidth(ConfigManager.getInstance().getApplication());
		}
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * 获取屏幕的横竖屏状态
	 * 若未设置，系统默认屏幕的横竖屏状态
	 */
	public int getScreenOrientation() {
		// Zero is also the unset marker for orientation, so an explicit 0 is replaced by the value
		// DeviceInfo reads from the Application.
		if (screenOrientation == 0) {
			return DeviceInfo.getScreenOrientation(ConfigManager.getInstance().getApplication());
		}
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	/**
	 * 获取运营商
	 * 若未设置，返回空字符串
	 */
	public String getCarrier() {
		if (TextUtils.isEmpty(carrier)) {
			// Carrier has no device lookup; unset or empty yields "", never null.
			return "";
		}
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/**
	 * 获取网络类别
	 * 若未设置，返回空字符串
	 */
	public String getNetworkType() {
		if (TextUtils.isEmpty(networkType)) {
			return "";
		}
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	/**
	 * 获取操作系统语言
	 * 若未设置，系统默认操作系统语言
	 */
	public String getSystemLanguage() {
		if (TextUtils.isEmpty(systemLanguage)) {
			return DeviceInfo.getSystemLanguage();
		}
		return systemLanguage;
	}

	public void setSystemLanguage(String systemLanguage) {
		this.systemLanguage = systemLanguage;
	}

	/**
	 * 获取手机的IMEI号
	 */
	public String getImei() {
		if (TextUtils.isEmpty(imei)) {
			// Null and empty both map to "", so callers need no null check.
			return "";
		}
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * 获取手机操作系统的安卓ID
	 */
	public String getAndroidId() {
		if (TextUtils.isEmpty(androidId)) {
			return "";
		}
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	/**
	 * 获取是否模拟器
	 */
	public boolean isEmulator() {
		// A primitive boolean, so an unset flag reads false rather than falling back to a detected
		// value.
		return isEmulator;
	}

	public void setEmulator(boolean emulator) {
		isEmulator = emulator;
	}

	/**
	 * 获取设备支持的ABI
	 */
	public String getSupportedAbis() {
		if (TextUtils.isEmpty(supportedAbis)) {
			// An explicitly set empty string is replaced by the DeviceInfo value, like the other
			// string fields that have a lookup.
			return DeviceInfo.getSupportedAbis();
		}
		return supportedAbis;
	}

	public void setSupportedAbis(String supportedAbis) {
		this.supportedAbis = supportedAbis;
	}

}
