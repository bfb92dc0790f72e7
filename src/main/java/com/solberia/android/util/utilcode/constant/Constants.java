/*
 * Holds one string constant, UUID_ANDROID_KEY, for code that needs that key name.
 */
package com.solberia.android.util.utilcode.constant;

/**
 * 常用常量设置
 */

public class Constants {
    public static final String UUID_ANDROID_KEY = "uuid_android_key";
}
