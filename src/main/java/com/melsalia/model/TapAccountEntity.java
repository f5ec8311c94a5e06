package com.melsalia.model;

/**
 * The TapTap authorization handed from the TapTap module to the login presenter. factoryID and
 * clientId name the TapTap app, accessToken and macKey are sent to the server for the TapTap login,
 * and unionId (from the profile, or from the server when the account still has to be bound)
 * identifies the TapTap user for binding a phone. Every field is null until set.
 */
public class TapAccountEntity {
    private String factoryID;
    private String clientId;
    private String unionId;
    private String openId;
    private String accessToken;
    private String macKey;

    public String getFactoryID() {
        return factoryID;
    }

    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }
}
