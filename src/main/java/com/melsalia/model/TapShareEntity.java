/*
 * Holds the fields of one TapTap share request (app id, title, text content, label id, local image
 * path and discussion-area tag ids) as a plain mutable bean that callers fill through setters and
 * read through getters. Only the tag ids have a default value and a guarded setter.
 */
package com.melsalia.model;

import android.text.TextUtils;

public class TapShareEntity {
    private String appId;
    private String title;
    private String content;
    private String labelId; //标签ID，
    private String imgPath; //分享本地图片路径
    private String tagIds = "3";   //TapTap分享讨论区id

    public String getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getTagIds() {
        return tagIds;
    }

    public String getTitle() {
        return title;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setTagIds(String tagIds) {
        // Null or empty input is ignored, so tagIds never becomes empty: setTagIds("") keeps the
        // current value, which starts as "3".
        if (!TextUtils.isEmpty(tagIds)){
            this.tagIds = tagIds;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TapShareEntity{" +
                "appId='" + appId + '\'' +
                ", labelId='" + labelId + '\'' +
                ", tagIds='" + tagIds + '\'' +
                ", title='" + title + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
