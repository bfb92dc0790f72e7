/*
 * A Runnable whose run always calls execute; stop is left to subclasses.
 */
package com.solberia.ccinstall.network;

public abstract class Task implements Runnable{


    protected abstract void execute();

    protected abstract void stop();

    @Override
    public final void run() {
        execute();
    }
}
