/*
 * Base Lifecycle with empty create and destroy hooks and an active flag set by onStart and cleared
 * by onPause.
 */
package com.solberia.ccinstall;

public class DefLifecycle implements Lifecycle {

    /**
     * Starts true, so a new instance counts as active before any onStart.
     */
    private boolean isActive = true;
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
    }

    @Override
    public void onDestroy() {

    }

    public  boolean  isActive(){
        return isActive;
    }
}
