/*
 * Declares four lifecycle callbacks, implemented by DefLifecycle.
 */
package com.solberia.ccinstall;

public interface Lifecycle {

    void onCreate();

    void onStart();

    void onPause();

    void onDestroy();
}
