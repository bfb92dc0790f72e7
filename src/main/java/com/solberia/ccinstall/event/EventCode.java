/*
 * Holds integer event codes as public constants for other classes to compare.
 */
package com.solberia.ccinstall.event;

public class EventCode {
    public static final int GET_APPINFO_FAIL = 17;//获取中间页面参数失败
}
