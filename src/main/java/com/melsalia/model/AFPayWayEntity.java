/*
 * Process-wide holder for four payment channel values, created on the first getInstance call and
 * kept in a static field afterwards. isNoneWay reports true only when every one of the four is
 * null or empty.
 */
package com.melsalia.model;

import android.text.TextUtils;

public class AFPayWayEntity {
	private static AFPayWayEntity afAccountEntity = null;
	private String aliWay = null;
	private String unionWay = null;
	private String wxPayWay = null;
	private String virtualWay = null;

	public static AFPayWayEntity getInstance() {
		if (afAccountEntity == null) {
			afAccountEntity = new AFPayWayEntity();
		}
		return afAccountEntity;
	}

	public String getAliWay() {
		return aliWay;
	}

	public String getUnionWay() {
		return unionWay;
	}

	public String getVirtualWay() {
		return virtualWay;
	}

	public String getWxPayWay() {
		return wxPayWay;
	}

	public boolean isNoneWay() {
		return TextUtils.isEmpty(aliWay) && TextUtils.isEmpty(unionWay)
				&& TextUtils.isEmpty(wxPayWay) && TextUtils.isEmpty(virtualWay);
	}

	public void setAliWay(String aliWay) {
		this.aliWay = aliWay;
	}

	public void setUnionWay(String unionWay) {
		this.unionWay = unionWay;
	}

	public void setVirtualWay(String virtualWay) {
		this.virtualWay = virtualWay;
	}

	public void setWxPayWay(String wxPayWay) {
		this.wxPayWay = wxPayWay;
	}
}
