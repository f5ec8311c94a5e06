/*
 * Holds the SDK's fixed version name string and its integer version code.
 */
package com.melsalia.mixsdk.constants;

/**
 * sdk配置信息
 */
public class Config {

    public static final String version_name = "V1.8.0.240612";

    public static final int version_code = 10036;
}
