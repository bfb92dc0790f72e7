/*
 * Formats messages with String.format and writes them to logcat under one tag, only when the
 * library's BuildConfig.DEBUG is true.
 */
package com.solberia.ccinstall;

import android.util.Log;

/**
 * 日志工具
 * Log to logcat including debug, warning and error.
 */

public class LogUtil {
    private static final String TAG = "CXInstall";
    private static boolean isDebug = BuildConfig.DEBUG;  // 是否打印日志

    /**
     * msg is a format string even with no arguments, so a bare percent sign must be written as %%
     * or String.format throws.
     */
    public static void d(String msg, Object... args) {
        if (isDebug) {
            Log.d(TAG, String.format(msg, args));
        }
    }

    public static void w(String msg, Object... args) {
        if (isDebug) {
            Log.w(TAG, String.format(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        if (isDebug) {
            Log.e(TAG, String.format(msg, args));
        }
    }
}
