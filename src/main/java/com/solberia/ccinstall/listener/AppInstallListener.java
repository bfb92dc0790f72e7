/*
 * Declares the single callback that receives install data or an error.
 */
package com.solberia.ccinstall.listener;

import com.solberia.ccinstall.model.AppData;

public interface AppInstallListener {

    /**
     * 安装完成监听
     */
    void onInstallFinish(AppData appData, Error error);
}
