/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not served by any registry).
 * It has no GL view: the "GL thread" is the UI thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        // Here it runs on the UI thread. Cocos2d-x instead queues it on its GL view's render
        // thread.
        runOnUiThread(runnable);
    }
}
