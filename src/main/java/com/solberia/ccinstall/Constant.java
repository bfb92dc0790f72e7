/*
 * Holds the manifest meta-data name under which CXInstall.init reads the app key.
 */
package com.solberia.ccinstall;

public class Constant {
    // AndroidManifest中配置AppKey的meta-data名
    public static final String APP_KEY = "com.solberia.cxinstall.APP_KEY";
}
