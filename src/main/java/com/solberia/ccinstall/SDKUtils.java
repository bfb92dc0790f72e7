/*
 * Static helpers for reading string meta-data from the app's own manifest, a null-or-empty text
 * check, and a device-derived UUID string. getAppKey and getMetaData share the same body and both
 * throw on a null context or an empty name. The UUID string comes from thirteen one-digit lengths
 * of Build fields plus the device serial, or a fixed text when the serial cannot be read.
 */
package com.solberia.ccinstall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.UUID;

public class SDKUtils {

    /**
     * The result is empty when the app has no meta-data or the package lookup fails. It is null
     * when the name is absent or its value is not a string, for example a purely numeric key
     * stored as an integer.
     */
    public static String getAppKey(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("context和appKey不能为空");
        }
        String value;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return "";
            }
             // Bundle.getString does not throw on a missing name or a value of another type; it
             // returns null.
             value = metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }
    // 读取AndroidManifest中的meta-data
    public static String getMetaData(Context context, String name) {
        // Same results as getAppKey: empty when there is no meta-data or the lookup fails, null
        // when the name is missing or its value is not a string.
        if (context == null || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("context和appKey不能为空");
        }
        String value;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                return "";
            }
             value =metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same test as TextUtils.isEmpty, and accepts null.
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 由设备信息和序列号生成UUID
     */
    public static String getUniquePsuedoID() {
        // Each Build field adds one digit, its length mod 10, after the prefix 35; a BOARD of
        // length 12 adds 2, and a MODEL of length 7 adds 7.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 位

        String serial = null;
        try {
            // Reads SERIAL through reflection; a missing field, denied access or null value throws
            // and falls through to the fixed value.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            // Both halves are int hashCodes widened to long with sign extension, so a hash of -1
            // becomes all ones; equal inputs always give the same UUID.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // 无法读取序列号时使用固定值
            serial = "serial";
        }
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }


}
