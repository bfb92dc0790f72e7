/*
 * Helpers for Robolectric tests that run the app's start the way a new process would. startProcess
 * first writes the static fields service and isInit of CXInstall through reflection, so that
 * earlier state in the same test is cleared. It then puts the clip on the clipboard and calls the
 * application's onCreate. launch builds AppActivity through the full setup lifecycle. lua reads
 * back what the bridge stub logged. The application, its clipboard, CXInstall's static fields and
 * ShadowLog are shared by every call in a test, so the order of calls decides what onCreate and
 * the activity see.
 */
package org.cocos2dx.lua;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.solberia.ccinstall.CXInstall;
import com.tencent.tauth.Tencent;

import org.cocos2dx.AppApplication;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the app's start as Android runs it, and what Lua received. */
public final class Game {
    public static final String APP_KEY = "cxdemokey";

    private Game() {
    }

    /** A new process's start: the clipboard holds clip, then the app's own onCreate runs. */
    public static void startProcess(String clip) throws Exception {
        // isInit is set to false and service to null. setAccessible lets reflection write them
        // even when they are private. Without this, a second startProcess in one test would still
        // hold the state from the first.
        for (String name : new String[]{"service", "isInit"}) {
            Field field = CXInstall.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isInit") ? false : null);
        }
        // The cast fails with ClassCastException if the application Robolectric built from the
        // manifest is not an AppApplication.
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The clip has a null label. Even "" sets a clip with one empty text item.
        clipboard().setPrimaryClip(ClipData.newPlainText(null, clip));
        // Robolectric has already run onCreate on this same object before the test, so this call
        // runs it a second time.
        app.onCreate();
    }

    public static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Throws NullPointerException when there is no primary clip or its first item has no text.
     */
    public static String clipText() {
        return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
    }

    public static ActivityController<AppActivity> launch(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible. A null
        // intent gives Robolectric's default intent for AppActivity.
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    public static AppActivity launch() {
        return launch(null).get();
    }

    public static void installQQ() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        // The package is registered in the shadow package manager, so getPackageInfo for
        // QQ_PACKAGE succeeds afterwards, and Tencent.isQQInstalled returns true.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    /** A PNG of one colour (real pixels need the native graphics mode). */
    public static File writePng(File file, int width, int height, int color) throws IOException {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the result. The same file is
            // returned, which lets a caller pass the call straight into an argument.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Each call of the Lua bridge, as "id value" or "id released". */
    public static List<String> lua() {
        List<String> calls = new ArrayList<>();
        // Messages come in the order they were logged and gather over the whole test, so earlier
        // calls stay in the list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }
}
