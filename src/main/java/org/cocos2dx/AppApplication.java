/*
 * Calls CXInstall.init only in the app's main process, which is the running process whose pid
 * matches this one and whose name equals the package name. Any other process of the same app skips
 * the call.
 */
package org.cocos2dx;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.solberia.ccinstall.CXInstall;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess())
            CXInstall.init(this);
    }
    /**
     * Looks up this pid among the running app processes. Returns false when no entry matches.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                String packageName = getApplicationInfo().packageName;
                return packageName.equals(processName);
            }
        }
        return false;
    }
}
