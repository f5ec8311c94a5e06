/*
 * Describes one share request and, statically, which share channels the developer enabled. The
 * enabled list is built once from the comma-separated ShareTypeList developer parameter when the
 * class is first initialised. hasShareType and isExistShareType consult it, and JoyShare refuses
 * to share while it is empty. The instance fields are plain data handed to share plugins;
 * copyParams clones one request, and getActivity falls back to the SDK context.
 */
package com.melsalia.mixsdk.model;

import android.app.Activity;

import com.melsalia.mixsdk.JoySDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享参数类
 * 1.在joy_developer_config.properties文件中，增加集合ShareTypeList
 * 2.所有TYPE_SHARE_XXX需要与TypeList中值对应
 */
public class ShareParams {

    /**
     * Shared by all instances and holds Integer channel ids; stays empty when the parameter is
     * absent or its first entry cannot be parsed.
     */
    private static List typeList = new ArrayList();

    /**
     * These ids must match the numbers listed in ShareTypeList, since isExistShareType compares
     * against the parsed values directly.
     */
    public static final int TYPE_SHARE_WECHAT = 1;
    public static final int TYPE_SHARE_WECHAT_ZONE = 2;
    public static final int TYPE_SHARE_QQ = 3;
    public static final int TYPE_SHARE_QZONE = 4;
    public static final int TYPE_SHARE_SINA = 5;
    public static final int TYPE_SHARE_SAVE = 6;
    public static final int TYPE_SHARE_ZYZS = 7;
    public static final int TYPE_SHARE_TAPTAP = 8;
    public static final int TYPE_SHARE_HYKB = 9;

    static {
        try {
            // Reads JoySDK's params during class initialisation, so those params must already be
            // loaded when ShareParams is first used.
            if (typeList.isEmpty()) {
                String strType = JoySDK.getInstance().getSDKParams().getString("ShareTypeList");
                String[] typeArray = strType.split(",");
                for(int i=0, num=typeArray.length; i<num; i++) {
                    // Entries are parsed without trimming: "1,3,8" gives [1, 3, 8], while "1, 3"
                    // fails on " 3", and the caught exception leaves just [1].
                    typeList.add(Integer.parseInt(typeArray[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制分享参数
     */
    public static ShareParams copyParams(ShareParams src) {
        // src must be non-null. Every field except activity is copied, so the copy's getActivity
        // falls back to the SDK context unless an activity is set again.
        ShareParams ret = new ShareParams();
        ret.setShareType(src.getShareType());
        ret.setTitle(src.getTitle());
        ret.setTitleUrl(src.getTitleUrl());
        ret.setSourceName(src.getSourceName());
        ret.setSourceUrl(src.getSourceUrl());
        ret.setContent(src.getContent());
        ret.setUrl(src.getUrl());
        ret.setImgUrl(src.getImgUrl());
        ret.setDialogMode(src.isDialogMode());
        ret.setNotifyIcon(src.getNotifyIcon());
        ret.setNotifyIconText(src.getNotifyIconText());
        ret.setComment(src.getComment());
        ret.setImgPath(src.getImgPath());
        ret.setRewardParam(src.getRewardParam());
        ret.setScheme(src.getScheme());
        ret.setUid(src.getUid());
        return ret;
    }

    /**
     * 是否存在上述可用的分享渠道
     */
    public static boolean hasShareType() {
        // True as soon as one channel id was parsed.
        if (typeList.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isExistShareType(int type) {
        // The int is boxed to Integer, matching the stored parsed values.
        return typeList.contains(type);
    }

    private Activity activity;
    private String comment;
    private String content;
    private boolean dialogMode;
    private String imgPath;
    private String imgUrl;
    private int notifyIcon;
    private String notifyIconText;
    private String rewardParam;
    private String scheme;
    private int shareType;
    private String sourceName;
    private String sourceUrl;
    private String title;
    private String titleUrl;
    private String uid;
    private String url;

    public Activity getActivity() {
        if(null == activity) {
            // With no activity set, the SDK's context is returned instead.
            return JoySDK.getInstance().getContext();
        }
        return activity;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNotifyIcon() {
        return notifyIcon;
    }

    public String getNotifyIconText() {
        return notifyIconText;
    }

    public String getRewardParam() {
        return rewardParam;
    }

    public String getScheme() {
        return scheme;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    /**
     * Returns the shared static list itself, so changes made through it affect every caller.
     */
    public List getTypeList() {
        return typeList;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNotifyIcon(int notifyIcon) {
        this.notifyIcon = notifyIcon;
    }

    public void setNotifyIconText(String notifyIconText) {
        this.notifyIconText = notifyIconText;
    }

    public void setRewardParam(String rewardParam) {
        this.rewardParam = rewardParam;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
