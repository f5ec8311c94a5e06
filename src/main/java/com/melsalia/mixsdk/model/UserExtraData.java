/*
 * Carries one role event of the game as plain fields that JoyUser.submitExtraData reads. Nothing
 * is checked on set, so an unset string stays null and an unset dataType stays 0, which is none of
 * the five event types.
 */
package com.melsalia.mixsdk.model;

/**
 * 游戏角色信息, sent by JoyUser.submitExtraData.
 * dataType: 1 select server, 2 create role, 3 enter game, 4 level up, 5 exit game. Only 3 reaches
 * AFSDK; every type is tracked.
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    /**
     * Numeric text, e.g. "35": AofeiSDK parses it with Integer.parseInt.
     */
    private String roleLevel;
    private String roleName;
    /**
     * An int here, while PayParams keeps serverId as a String.
     */
    private int serverID;
    private String serverName;
    private String vipLevel;
    private String zoneID;
    private String zoneName;

    public int getDataType() {
        return dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getZoneID() {
        return zoneID;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * Stored as given; text such as "35 " or "Lv35" is accepted here and throws only when AofeiSDK
     * parses it with Integer.parseInt.
     */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * Used by the JoyUser call log and by the tracked player event.
     */
    @Override
    public String toString() {
        // Plain concatenation, so unset strings print as null and roleLevel appears exactly as the
        // game set it, spaces included.
        return "UserExtraData{dataType=" + dataType
                + ", roleID=" + roleID
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverID=" + serverID
                + ", serverName=" + serverName
                + ", zoneID=" + zoneID
                + ", zoneName=" + zoneName
                + ", vipLevel=" + vipLevel
                + "}";
    }
}
