/*
 * Carries the game's update information (new version, operator status, action and description)
 * with plain accessors. An update counts as available only when a version string is present.
 */
package com.melsalia.mixsdk.model;

import android.text.TextUtils;

/**
 * Joy SDK 游戏更新参数类
 */
public class GameUpdate {
    /**
     * 新版本号
     */
    private String version;
    /**
     * 更新状态
     */
    private int operator = 0;
    /**
     * 更新方式
     */
    private int action = 0;
    /**
     * 更新说明
     */
    private String description;

    /**
     * 是否存在更新信息
     */
    public boolean canUpdate() {
        // Null and "" both give false; operator, action and description are not consulted.
        return !TextUtils.isEmpty(version);
    }

    public int getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public int getOperator() {
        return operator;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setVersion(String version) {
        this.version = version;
    }

	@Override
	public String toString() {
		// Prints each field as it is, with unset strings shown as null.
		return "UpdateParams [version=" + version + ", operator=" + operator
				+ ", action=" + action + ", description=" + description + "]";
	}
}
