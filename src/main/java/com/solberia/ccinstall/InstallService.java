/*
 * Gathers install data and turns stored data or a wake-up intent into AppData. Construction reads
 * the saved string from SharedPreferences; if none is saved it takes Base64 text from the
 * clipboard, decodes it, and keeps it only when its URI scheme equals the manifest app key, then
 * saves it and clears the clipboard. Network steps run only when synService is true; it starts
 * false and nothing shown sets it. getAppData and getIntentData both parse a URI into AppData
 * whose data is the query and whose channel is the channel query parameter.
 */
package com.solberia.ccinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.solberia.ccinstall.event.EventCode;
import com.solberia.ccinstall.model.AppData;
import com.solberia.ccinstall.network.Callback;
import com.solberia.ccinstall.network.FutureTask;
import com.solberia.ccinstall.network.HttpClient;
import com.solberia.ccinstall.network.Response;
import com.solberia.ccinstall.network.Task;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.ScheduledFuture;

/**
 * 主要是完成安装数据获取操作
 */

public class InstallService extends DefLifecycle {

    // 是否网络辅助验证数据
    private boolean synService = false;

    private AppData appData;

    private Context context;
    private ClipboardHandler clipboardHandler;
    private HttpClient httpClient;
    private Handler mHandler;
    /**
     * Holds the pending upload task so a 200 response can cancel it.
     */
    private ScheduledFuture schedule;


    /**
     * appKey is not kept; verifyData reads the key from the manifest again.
     */
    public InstallService(Context context, String appKey) {
        this.context = context;
        clipboardHandler = new ClipboardHandler(context);
        httpClient = new HttpClient.Builder().build();
        initHandler();
        init();
    }

    private void initHandler() {
        // Bound to the main looper, so messages sent from network callbacks are handled on the
        // main thread.
        this.mHandler = new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        break;

                    case EventCode.GET_APPINFO_FAIL:
                        break;

                    default:
                        break;
                }

            }
        };
    }


    /**
     * A saved value takes priority; when one exists the clipboard is still checked and cleared if
     * it holds valid data, without replacing the saved value.
     */
    private void init() {
        String shareAppdata = getAppStringFromSP();
        // 如果sp没有就去粘贴板上找一下，如果存在的话那么就设置位null
        if (SDKUtils.isEmpty(shareAppdata)) {
            shareAppdata = getAppStringFromClipboard();
            if (shareAppdata != null) {
                // Only a string that decoded and passed verifyData gets here; it is saved under
                // appData before the clipboard is cleared.
                SharedPreferencesHandler.putString(context, "appData", shareAppdata);
                clipboardHandler.setClipboardNull();
                putDataToService(shareAppdata);
            }
        } else {
            // sp已有数据时也清空粘贴板中的数据
            if (getAppStringFromClipboard() != null) {
                clipboardHandler.setClipboardNull();
            }
        }

        // sp没有，粘贴板数据也没有 只能从服务器中获取
        if (SDKUtils.isEmpty(shareAppdata) && synService) {
            getAppDataFromService();
        }
    }

    /**
     * 将安装数据上传到服务器，成功后取消定时任务
     */
    private void putDataToService(final String shareAppData) {
        if (!synService) {
            return;
        }
        SDKUtils.getUniquePsuedoID();
        // Cancelling on status 200 uses the schedule field assigned below; other codes and
        // failures leave the task scheduled.
        FutureTask futureTask = new FutureTask.Builder().setCallback(new Callback() {
            @Override
            public void onResponse(Task task, Response response) throws IOException {
                if (response.getCode() == 200 && schedule != null) {
                    schedule.cancel(true);
                }
            }

            @Override
            public void onFailure(Task task, IOException e) {
            }
        }).builder();

        schedule = httpClient.schedule(futureTask);
    }

    /**
     * 数据的scheme需与AppKey一致
     * @return
     */
    private boolean verifyData(String shareAppdata) {
        String appKey = SDKUtils.getAppKey(context, Constant.APP_KEY);
        if (SDKUtils.isEmpty(appKey)) {
            return false;
        }
        try {
            // URI.create throws on malformed text; that is caught and counts as a failed check.
            URI uri = URI.create(shareAppdata);
            String scheme = uri.getScheme();
            if (appKey.equals(scheme)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getAppDataFromService() {
        if (!synService) {
            return;
        }
        FutureTask futureTask = new FutureTask.Builder().setSubUrl("").setParams("").builder();

        httpClient.executor(futureTask, new Callback() {
            @Override
            public void onFailure(Task task, IOException e) {
                // 失败后延时发送消息
                mHandler.removeMessages(EventCode.GET_APPINFO_FAIL);
                // Removing first keeps at most one pending message.
                mHandler.sendEmptyMessageDelayed(EventCode.GET_APPINFO_FAIL, 1000);
            }

            @Override
            public void onResponse(Task task, Response response) {
                if (response.getCode() == 200) {
                    mHandler.obtainMessage(1).sendToTarget();
                }
            }
        });
    }

    /**
     * 从粘贴板读取并校验数据
     * @return
     */
    private String getAppStringFromClipboard() {
        String pasteboard = clipboardHandler.getClipboardInfo();
        String s = base64Decode(pasteboard);
        // Text that is not valid Base64 decodes to null and is rejected before verifyData runs.
        if (s != null && verifyData(s)) {// 校验数据格式
            return s;
        }
        return null;
    }

    // Base64解码，失败返回null
    private String base64Decode(String text) {
        String appData = null;
        try {  // 安卓平台android.util.Base64，非安卓平台java.util.Base64
            // Invalid Base64 makes decode throw IllegalArgumentException, which is caught so null
            // is returned.
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            appData = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appData;
    }

    private String getAppStringFromSP() {
        return SharedPreferencesHandler.getString(context, "appData");
    }


    /**
     * 读取保存的安装数据
     */
    public AppData getAppData() {
        // Reads SharedPreferences on every call, so it sees the value saved during construction.
        String sharedAppData = getAppStringFromSP();
        if (SDKUtils.isEmpty(sharedAppData)) {
            return null;
        }
        Uri uri = Uri.parse(sharedAppData);
        return getData(uri);
    }

    private AppData getData(Uri uri) {
        AppData appData = null;
        if (uri != null) {
            appData = new AppData();
            appData.setData(uri.getQuery());
            appData.setChannel(uri.getQueryParameter("channel"));
        }
        return appData;
    }

    /**
     * 从唤醒的Intent中读取数据
     */
    public AppData getIntentData(Intent intent) {
        // An intent without a data URI yields null, so CXInstall skips the wake-up callback.
        return getData(intent.getData());
    }

    @Override
    public void onDestroy() {
        // Fields are nulled after the base hook, so the service cannot be used after onDestroy.
        super.onDestroy();
        httpClient = null;
        context = null;
        clipboardHandler = null;
        appData = null;
    }
}
