/*
 * Declares the callback that receives wake-up data or an error.
 */
package com.solberia.ccinstall.listener;

import com.solberia.ccinstall.model.AppData;

public interface AppWakeUpListener {

    void onWakeUpFinish(AppData appData, Error error);

}
