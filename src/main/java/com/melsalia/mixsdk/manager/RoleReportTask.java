/*
 * Background job that reports the current role to the role-login URL taken from SDK params. It
 * reads the user name and token from JoySDK's current token and the role and server fields from
 * the given UserExtraData. It signs them with MD5 and posts them with device data, without reading
 * the reply. Any exception is printed and the report dropped.
 */
package com.melsalia.mixsdk.manager;

import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.constants.Constants;
import com.melsalia.mixsdk.model.UserExtraData;
import com.melsalia.mixsdk.utils.DeviceInfo;
import com.melsalia.mixsdk.utils.EncryptUtils;
import com.melsalia.mixsdk.utils.JoyHttpUtils;

import java.util.HashMap;
import java.util.Map;

class RoleReportTask implements Runnable {
    final JoyApiManager apiManager;
    private final UserExtraData extraData;

    RoleReportTask(JoyApiManager apiManager, UserExtraData data) {
        this.apiManager = apiManager;
        this.extraData = data;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            StringBuilder beforeSignBuilder = new StringBuilder("");
            // Sign order is appID, channel, user name, role ID, role name, role level, server ID,
            // server name, sub-channel, token and app key, with no separator; any change to this
            // order changes the signature.
            beforeSignBuilder.append(String.valueOf(JoySDK.getInstance().getAppID())).append(String.valueOf(JoySDK.getInstance().getCurrChannel())).append(JoySDK.getInstance().getUToken().getUserName()).append(this.extraData.getRoleID()).append(this.extraData.getRoleName()).append(this.extraData.getRoleLevel()).append(String.valueOf(this.extraData.getServerID())).append(this.extraData.getServerName()).append(String.valueOf(JoySDK.getInstance().getCurrChannelSub())).append(JoySDK.getInstance().getUToken().getToken()).append(JoySDK.getInstance().getAppKey());
            String beforeSign = beforeSignBuilder.toString();
            Map<String, String> parameters = new HashMap<>();
            String signature = EncryptUtils.md5(beforeSign);
            parameters.put("action", "roleReport");
            parameters.put("appID", String.valueOf(JoySDK.getInstance().getAppID()));
            parameters.put("channelID", String.valueOf(JoySDK.getInstance().getCurrChannel()));
            parameters.put("username", JoySDK.getInstance().getUToken().getUserName());
            parameters.put("roleID", this.extraData.getRoleID());
            parameters.put("roleName", this.extraData.getRoleName());
            parameters.put("roleLevel", this.extraData.getRoleLevel());
            parameters.put("serverID", String.valueOf(this.extraData.getServerID()));
            parameters.put("serverName", this.extraData.getServerName());
            parameters.put("subChannelID", String.valueOf(JoySDK.getInstance().getCurrChannelSub()));
            parameters.put("token", JoySDK.getInstance().getUToken().getToken());
            parameters.put("signature", signature);
            // Uses the player unique ID, where getToken uses the login one and config fetching the
            // init one.
            parameters.put("commonData", DeviceInfo.buildUniqueParamsJson(JoySDK.getInstance().getContext(), Constants.playerUniqueID));
            JoyHttpUtils httpUtils = new JoyHttpUtils();
            // Unlike the other requests, the URL comes from SDK params rather than getReportURL or
            // getAuthURL.
            String roleLoginUrl = JoySDK.getInstance().getSDKParams().getString(Constants.NAME_JOY_ROLE_LOGIN_URL);
            httpUtils.httpPostByConnect(roleLoginUrl, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
