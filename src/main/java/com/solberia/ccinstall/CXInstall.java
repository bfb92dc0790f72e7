/*
 * Static entry point that builds a single InstallService on the first valid init and hands install
 * or wake-up data to caller adapters. init reads the app key from manifest meta-data through
 * SDKUtils, checks the context type and the key, then creates the service under a class lock using
 * the application context. getInstall and getWakeUp must be called after init; before it they log
 * and throw. Each calls its adapter only when the service returns a non-null AppData.
 */
package com.solberia.ccinstall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solberia.ccinstall.listener.AppInstallAdapter;
import com.solberia.ccinstall.listener.AppWakeUpAdapter;
import com.solberia.ccinstall.model.AppData;

public class CXInstall {
    /**
     * Assigned before isInit inside the lock, so a thread whose volatile read sees isInit true
     * also sees this reference.
     */
    private static InstallService service;
    // 保证只初始化一次
    private static volatile boolean isInit;

    /**
     * Private so the class is used only through its static methods.
     */
    private CXInstall() {
    }

    /**
     * 初始化，AppKey从AndroidManifest的meta-data中读取
     * @param context
     */
    public static void init(final Context context) {
        // A manifest without that meta-data gives an empty or null key, so init throws.
        init(context, SDKUtils.getAppKey(context, Constant.APP_KEY));
    }

    /**
     * Checks run before the lock, so bad arguments throw even after a successful init, while a
     * second valid call does nothing.
     */
    private static void init(final Context context, final String appKey) {
        if (context == null) {
            throw new IllegalArgumentException("context不能为空");
        }
        if (!(context instanceof Activity) && !(context instanceof Application)) {
            throw new IllegalArgumentException("context不是Activity/Application的实例");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("请在AndroidManifest.xml中配置OpenInstall提供的AppKey");
        }

        synchronized (CXInstall.class) {
            if (!isInit) {
                // The service keeps the application context, not the Activity that was passed in.
                Context applicationContext = context.getApplicationContext();
                service = new InstallService(applicationContext, appKey);
                isInit = true;
            }
        }
    }

    /**
     * 获取安装数据
     * @param adapter
     */
    public static void getInstall(AppInstallAdapter adapter) {
        if (!isIsInit()) {
            throw new IllegalArgumentException("请先调用 init(Context) 初始化");
        }
        AppData appData = service.getAppData();
        if (appData != null) {
            adapter.onInstall(appData);
        }
    }

    /**
     * 这里要注意，如果使用intent不为空，但是触发的是activity的onCreate方法，那么有可能就
     * 无法请求到正确的参数，所以在onStart方法中更好的解决
     */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (!isIsInit()) {
            throw new IllegalArgumentException("请先调用 init(Context) 初始化");
        }
        AppData appData = service.getIntentData(intent);
        if (appData != null) {
            adapter.onWakeUp(appData);
        }
    }

    /**
     * The log line appears only in debug builds; both callers turn false into an exception.
     */
    private static boolean isIsInit() {
        if (!isInit) {
            LogUtil.e("请先调用 init(Context) 初始化");
            return false;
        }
        return true;
    }
}
