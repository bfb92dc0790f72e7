/*
 * Forwards a wake-up result to onWakeUp only when there is no error and the AppData is non-null
 * and non-empty; any other result is dropped silently.
 */
package com.solberia.ccinstall.listener;

import com.solberia.ccinstall.model.AppData;

public abstract class AppWakeUpAdapter implements AppWakeUpListener {

    @Override
    public void onWakeUpFinish(AppData appData, Error error) {
        if (error == null && appData != null && !appData.isEmpty()) {
            onWakeUp(appData);
        }
    }

    public abstract void onWakeUp(AppData appData);
}
