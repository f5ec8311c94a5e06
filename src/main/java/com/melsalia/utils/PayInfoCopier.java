/*
 * Builds a new AFPayInfo holding the ten order fields of the given one, read through getters and
 * set through setters. Any other field of the copy keeps what a new AFPayInfo starts with, and a
 * null argument throws NullPointerException.
 */
package com.melsalia.utils;

import com.melsalia.model.AFPayInfo;

public class PayInfoCopier {
    public static AFPayInfo copyPayInfo(AFPayInfo payInfo) {
        AFPayInfo copyPayInfo = new AFPayInfo();
        copyPayInfo.setOrderNO(payInfo.getOrderNO());
        copyPayInfo.setProductId(payInfo.getProductId());
        copyPayInfo.setProductName(payInfo.getProductName());
        copyPayInfo.setProductDesc(payInfo.getProductDesc());
        copyPayInfo.setCpOrderId(payInfo.getCpOrderId());
        copyPayInfo.setExtInfo(payInfo.getExtInfo());
        copyPayInfo.setPrice(payInfo.getPrice());
        copyPayInfo.setCoin(payInfo.getCoin());
        copyPayInfo.setNotifyUrl(payInfo.getNotifyUrl());
        copyPayInfo.setPayWay(payInfo.getPayWay());
        return copyPayInfo;
    }
}
