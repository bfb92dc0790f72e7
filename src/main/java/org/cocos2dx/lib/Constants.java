/*
 * Non-final public static strings holding the WeChat and QQ app settings.
 */
package org.cocos2dx.lib;

public class Constants {
    public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
    public static String WECHAT_SERCET = "YOUR_WECHAT_SECRET";
    public static String QQ_APPID = "YOUR_QQ_APPID";
}
