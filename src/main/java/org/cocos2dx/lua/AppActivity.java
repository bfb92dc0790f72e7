/*
 * Hosts the game and keeps in statics the state that other classes share with it: API handles, the
 * clipboard, install or wake-up data, and pending Lua function IDs. onCreate fills these first.
 * Install data, the starting intent and every later intent all pass through setOpenData. File
 * picks come back through onActivityResult, which answers Lua on the GL thread.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solberia.ccinstall.CXInstall;
import com.solberia.ccinstall.listener.AppInstallAdapter;
import com.solberia.ccinstall.listener.AppWakeUpAdapter;
import com.solberia.ccinstall.model.AppData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Constants;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The game's activity. Its statics are what JavaFunctions (called from Lua) and WXEntryActivity
 * read and write.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity self;
    public static IWXAPI api;
    public static Tencent tencent;
    public static ClipboardManager clipboard;
    // 安装或唤醒数据，没有数据时为空
    public static String channel = "";
    public static String openData = "";
    /**
     * Lua function IDs kept until their answers arrive; a newer request overwrites the ID, so only
     * the latest caller of each kind is answered.
     */
    public static int WechatFunctionID;
    public static int WechatShareFuncID;
    public static int QQShareFuncID;
    public static int LookFileFuncID;
    /**
     * Target path for a picked file; if it is still null when the result arrives, opening it
     * throws and Lua gets cancel.
     */
    public static String tempFilePath;

    public static final int LOOK_FILE_REQUEST = 1;
    private static final int PERMISSION_REQUEST = 2;

    private final AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            setOpenData(appData);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APPID, true);
        api.registerApp(Constants.WECHAT_APPID);
        tencent = Tencent.createInstance(Constants.QQ_APPID, getApplicationContext());
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Install and wake-up answers write the same channel and openData fields, so whichever
        // callback runs last decides their values.
        CXInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                setOpenData(appData);
            }
        });
        CXInstall.getWakeUp(getIntent(), wakeUpAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this new link afterwards instead of the one that first started
        // the activity.
        setIntent(intent);
        CXInstall.getWakeUp(intent, wakeUpAdapter);
    }

    private static void setOpenData(AppData appData) {
        channel = appData.getChannel();
        openData = appData.getData();
    }

    /**
     * Asks for the storage permissions that the manifest declares and that are not granted yet.
     */
    public void getPermission() {
        // Only the write permission is checked, and only from API 23, where runtime permissions
        // exist; when it is missing, read and write are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except a file pick goes to the Tencent SDK with a null listener and is not
        // handled further here.
        if (requestCode != LOOK_FILE_REQUEST) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
            return;
        }
        // 选图结果：复制到tempFilePath后把路径交给Lua，失败或取消时为cancel
        String result = "cancel";
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(tempFilePath)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Reached only after every byte is written; any exception, such as an unreadable
                // URI, keeps the result at cancel.
                result = tempFilePath;
            } catch (Exception e) {
                Log.e("share", "copy picked image failed", e);
            }
        }
        // Captured before posting, since another pick can replace LookFileFuncID before the GL
        // thread runs the task.
        final String value = result;
        final int funcID = LookFileFuncID;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcID, value);
                // Released right after its one answer, so each later pick must register a new Lua
                // function.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcID);
            }
        });
    }
}
