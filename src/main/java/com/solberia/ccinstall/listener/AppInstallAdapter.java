/*
 * Turns each install result into one onInstall call. The error is ignored, and a null AppData is
 * replaced with an empty one.
 */
package com.solberia.ccinstall.listener;

import com.solberia.ccinstall.model.AppData;

public abstract class AppInstallAdapter implements AppInstallListener {
    @Override
    public void onInstallFinish(AppData appData, Error error) {
        onInstall(appData == null ? new AppData() : appData);
    }

    public abstract void onInstall(AppData appData);
}
