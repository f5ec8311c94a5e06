/*
 * Carries the details of one payment order as a serializable bean that only stores values and does
 * no checking. Text fields start as empty strings except payWay, which starts null, and coin and
 * price start at 0.
 */
package com.melsalia.model;

import java.io.Serializable;

public class AFPayInfo implements Serializable {
	/**
	 * Fixed serialization id; changing it makes objects serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String orderNO = "";// 订单号
	private String productId = "";// 商品ID
	private String productName = "";// 商品名称
	private String productDesc = "";// 商品描述
	private int coin; // 货币金额
	private String cpOrderId = "";// CP订单ID
	private String extInfo = "";// 透传信息
	private float price; // 价格
	private String payWay;// 支付渠道
	private String notifyUrl = "";

	private boolean canGetCoupon;// 是否可以在本次支付获取优惠券

	/**
	 * Reads the same price field as getPrice, so both return whatever setPrice last stored.
	 */
	public float getBeforeDiscountPrice() {
		return price;
	}

	public int getCoin() {
		return coin;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public String getPayWay() {
		return payWay;
	}

	public float getPrice() {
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

	public boolean isCanGetCoupon() {
		return canGetCoupon;
	}

	public void setCanGetCoupon(boolean canGetCoupon) {
		this.canGetCoupon = canGetCoupon;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public void setPrice(float price) {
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

	/**
	 * Lists every field except canGetCoupon.
	 */
	@Override
	public String toString() {
		return "AFPayInfo [orderNO=" + orderNO + ", productId=" + productId
				+ ", productName=" + productName + ", productDesc="
				+ productDesc + ", coin=" + coin + ", cpOrderId=" + cpOrderId
				+ ", extInfo=" + extInfo + ", price=" + price + ", payWay="
				+ payWay + ", notifyUrl=" + notifyUrl + "]";
	}

}
