/*
 * Holds one pay request as plain fields that the game fills through the setters and JoyPay.pay
 * reads through the getters. No setter checks or converts its value, so an unset string stays null
 * and an unset number stays 0 until the pay flow reads it.
 */
package com.melsalia.mixsdk.model;

/**
 * 支付参数, filled by the game and passed to JoyPay.pay.
 */
public class PayParams {
    private int coinNum;
    /**
     * Kept apart from orderID: it is orderID, not this field, that AFSDK takes as its cp order id.
     */
    private String cpOrderId;
    /**
     * A JSON object string; its "notifyUrl" is the game server's pay callback. Anything that is
     * not a JSON object fails the pay.
     */
    private String extension;
    private String orderID;
    /**
     * In yuan; AFSDK sends it on in cents.
     */
    private int price;
    private String productDesc;
    private String productId;
    private String productName;
    private String roleId;
    /**
     * An int here, while UserExtraData keeps the role level as text.
     */
    private int roleLevel;
    private String roleName;
    /**
     * A String here, while UserExtraData keeps serverID as an int.
     */
    private String serverId;
    private String serverName;
    /**
     * Text rather than a number, unlike roleLevel in this class.
     */
    private String vip;

    public int getCoinNum() {
        return coinNum;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * The game's order number; AFSDK takes it as its cp order id.
     */
    public String getOrderID() {
        return orderID;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Stored unchecked; a value that is not a JSON object shows up only later, when the pay fails.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setPrice(int price) {
        // Whole yuan only, so 6 is sent on as 600 cents and an amount such as 6.5 cannot be
        // expressed.
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Used by the JoyPay call log and by the tracked pay event.
     */
    @Override
    public String toString() {
        // Concatenates every field, so unset ones show as null or 0; extension, with its
        // notifyUrl, is printed in full.
        return "PayParams{productId=" + productId
                + ", productName=" + productName
                + ", productDesc=" + productDesc
                + ", price=" + price
                + ", coinNum=" + coinNum
                + ", orderID=" + orderID
                + ", cpOrderId=" + cpOrderId
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", vip=" + vip
                + ", extension=" + extension
                + "}";
    }
}
