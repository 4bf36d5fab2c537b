/*
 * Static holder for the WeChat app id, shared across the process.
 */
package com.bellebex.commonlib.utils;

public class WechatUtil {
    public static String appId;
}
