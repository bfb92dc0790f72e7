/*
 * Stand-in for the QQ SDK's entry point (the QQ SDK is not served by any registry).
 * A share goes to the QQ app as an activity for result; QQ's answer comes back through
 * onActivityResultData: RESULT_OK is a completed share, RESULT_CANCELED a cancelled one,
 * any other code an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.SHARE";
    public static final String EXTRA_APP_ID = "appid";
    public static final int REQUEST_SHARE = 10103;

    private static IUiListener pendingListener;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        // The context is ignored and a new instance is made on every call, unlike the QQ SDK,
        // which keeps one instance built from the context.
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-1, "QQ is not installed"));
            return;
        }
        if (!params.containsKey(QQShare.SHARE_TO_QQ_KEY_TYPE)) {
            listener.onError(new UiError(-2, "no share type"));
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra(EXTRA_APP_ID, appId);
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    /**
     * Hands QQ's answer to listener, or, when it is null, to the listener of the pending share.
     * Returns false for a result that is not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE) {
            return false;
        }
        IUiListener target = listener != null ? listener : pendingListener;
        pendingListener = null;
        if (target == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            target.onComplete(data == null ? null : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            target.onCancel();
        } else {
            target.onError(new UiError(resultCode, "share failed"));
        }
        return true;
    }
}
