package com.solberia.ccinstall;

/**
 * Build settings of the SDK; LogUtil prints only while DEBUG is true.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
