/*
 * Static entry points for WeChat login and image sharing, QQ sharing, QR-code image creation, file
 * copying, an image picker, screen orientation and display measurements. They work through
 * AppActivity's static state: api, tencent, self, clipboard and the funcID fields. A method that
 * takes a funcID stores it in an AppActivity field. For QQ, qqShareListener later reads
 * QQShareFuncID on the GL thread, calls that Lua function with a status string and releases it. A
 * second QQ share started before the first reports overwrites the stored ID. createQRCode saves
 * the code as a PNG and, when given a background, passes it to MergeCodeBg, which saves the
 * composite through saveBitmap.
 */
package org.cocos2dx.lib;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solberia.ccinstall.SDKUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.cocos2dx.lua.AppActivity;

public class JavaFunctions {

    /**
     * The funcID is stored before the SendAuth request is sent, so it is in place when the
     * authorization result comes back. The request asks for scope snsapi_userinfo with state
     * "none".
     */
    public static void wechatLoad(int funcID) {
        Log.e("share","wechatLoad");
        AppActivity.WechatFunctionID = funcID;
        SendAuth.Req req=new SendAuth.Req();
        req.scope="snsapi_userinfo";
        req.state="none";
        AppActivity.api.sendReq(req);
        Log.e("share","wechatLoad2");
    }

    public static String getOpenInstallChannel(){
        return AppActivity.channel;
    }
    public static String getOpenInstallData(){
        return AppActivity.openData;
    }

    public static String getUniqueID(){
        return SDKUtils.getUniquePsuedoID();
    }
    public static boolean isClientInstalled(int type){
        return AppActivity.api.isWXAppInstalled();
    }
    public static boolean isQQInstall(){
        return AppActivity.tencent.isQQInstalled(AppActivity.self);
    }
    /**
     * Sends a default-type QQ share whose target URL and image URL are both path. The existence
     * check only logs, so a missing file is still passed to shareToQQ. flag is a float compared
     * exactly with 201, which matches values such as 201.0f; 201 adds the Qzone auto-open flag.
     * The outcome reaches Lua through qqShareListener, using the ID stored in QQShareFuncID.
     */
    public static void qqShare(float flag,String path,String title,String summary,int funcID){
        AppActivity.QQShareFuncID = funcID;
        Log.e("share", "qqShare"+path);
        File f=new File(path);


        if (!f.exists()){
            Log.e("share", "qfile not exit");
        }else
        {
            Log.e("share", "f.getAbsolutePath()"+ f.getAbsolutePath());
            Log.e("share", "f.getPath()"+ f.getPath());

        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, path);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, path);
        if (flag == 201)
        {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        AppActivity.tencent.shareToQQ(AppActivity.self, params, qqShareListener);
    }

    /**
     * Copies path to /sdcard/shareImg.jpg and shares that copy as a local QQ image. flag 201 again
     * adds the Qzone auto-open flag. If path does not exist, nothing is shared and no callback is
     * sent. Any exception during the copy or the share sends "permit" to the stored Lua function
     * on the GL thread and then releases it.
     */
    public static void qqLocalShare(float flag,String path,int funcID){
        AppActivity.self.getPermission();
        AppActivity.QQShareFuncID = funcID;
        Log.e("share", "qqShare "+path);
        File f=new File(path);
        if (!f.exists()){
            Log.e("share", "qfile not exit");
        }else
        {
            Log.e("share", "f.getAbsolutePath()"+ f.getAbsolutePath());
            Log.e("share", "f.getPath()"+ f.getPath());
        }
        int byteread = 0;
        try {
            File oldfile = new File(path);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(path); //读入原文件
                FileOutputStream fs = new FileOutputStream("/sdcard/shareImg.jpg");
                byte[] buffer = new byte[1444];
                // read returns -1 at end of stream. Only the bytes actually read are written, so a
                // final chunk shorter than 1444 bytes is copied exactly.
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();

                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, "/sdcard/shareImg.jpg");
                if (flag == 201)
                {
                    params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
                }
                AppActivity.tencent.shareToQQ(AppActivity.self, params, qqShareListener);
            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            Log.e("share", "qq share error");
            AppActivity.self.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.QQShareFuncID, "permit");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.QQShareFuncID);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Copies path byte for byte to /sdcard/bf/qrcode.jpg, overwriting any earlier copy. A missing
     * source does nothing. FileOutputStream does not create the bf directory, so if it is absent
     * the failure is caught and only printed.
     */
    public static void saveFile(String path){
        int byteread = 0;
        try {
            File oldfile = new File(path);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(path); //读入原文件
                FileOutputStream fs = new FileOutputStream("/sdcard/bf/qrcode.jpg");
                byte[] buffer = new byte[1444];
                while ( (byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();

            }
        }
        catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }
    /**
     * Flag 203 posts to the WeChat timeline; any other value sends to a chat session. If
     * decodeFile cannot read path nothing is sent.
     */
    public static void wechatShare(float flag,String  path,int funcID){
        Log.e("share", "wechatShare"+path);
        // Stored before decoding, so the ID is set even when the early return sends nothing.
        AppActivity.WechatShareFuncID = funcID;
        Bitmap bmp =  BitmapFactory.decodeFile(path);
        if (bmp == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is always 120x150 whatever the source aspect ratio. bmpToByteArray
        // recycles it after compressing.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "img" followed by the current time in milliseconds.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (flag == 203){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        AppActivity.api.sendReq(req);
    }
    /**
     * scene 203 posts to the timeline; any other value sends to a chat session. An unreadable
     * path sends nothing.
     */
    public static void shareInfo(String title, String description, String path, String shareurl, int scene){
        Bitmap bmp =  BitmapFactory.decodeFile(path);
        if (bmp == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Unlike wechatShare, scene is an int, so 203 is matched exactly.
        if (scene == 203) {
            req.scene =SendMessageToWX.Req.WXSceneTimeline;
        }
        AppActivity.api.sendReq(req);
        Log.e("share", "wecha share");
    }
    /**
     * Encodes bmp as JPEG at quality 10 to keep thumbnail data small. With needRecycle the bitmap
     * is recycled right after compress, so the caller must not draw or reuse it afterwards.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 10, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Two calls within the same millisecond with the same type produce the same string.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Each callback posts to the GL thread and hands the Lua function stored in QQShareFuncID one
     * of "cancel", "success" or "error", then releases that function.
     */
    static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            AppActivity.self.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.QQShareFuncID,"cancel");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.QQShareFuncID);
                }
            });
        }

        @Override
        public void onComplete(Object response) {
            Log.e("share","qq share success");
            AppActivity.self.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.QQShareFuncID,"success");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.QQShareFuncID);
                }
            });
        }

        @Override
        public void onError(UiError e) {
            Log.e("share", "qq share error");
            AppActivity.self.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.QQShareFuncID,"error");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.QQShareFuncID);
                }
            });
        }
    };
    /**
     * Replaces the clipboard's primary clip with res as unlabeled plain text.
     */
    private static void copyInfo(String res) {
        ClipData clip = ClipData.newPlainText(null, res);
        AppActivity.clipboard.setPrimaryClip(clip);
    }
    /**
     * vipKey is copied to the clipboard first. An empty url stops there; any other url is opened
     * with ACTION_VIEW through AppActivity's context. A null url throws at equals.
     */
    private static void vipRecharge(String url, String vipKey) {
        copyInfo(vipKey);
        if (url.equals("")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        AppActivity.getContext().startActivity(intent);
    }
    /**
     * Fully opaque ARGB colors for set and unset QR cells.
     */
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xFFFFFFFF;


    /**
     * Encodes str as a UTF-8 QR code at widthAndHeight square, then trims the surrounding white
     * border down to a 5-pixel margin, so the saved image is usually smaller than widthAndHeight.
     * The PNG is written to the internal files directory as saveName. With a non-empty bgimgpath
     * the result is MergeCodeBg's; without one it returns true.
     */
    public static boolean createQRCode(String str, int widthAndHeight,String saveName,String bgimgpath,int QRcodeWH,int codex,int codey,int saveSdorPack)
            throws WriterException {
        Hashtable<EncodeHintType, String> hst=new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix  matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
        matrix = deleteWhite(matrix,5);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        // Row-major fill with stride width: a set cell at (x, y) becomes BLACK at index y*width+x,
        // and every other cell becomes WHITE.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                } else {
                    pixels[y * width + x] = WHITE;
                }

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        String path = AppActivity.self.getFilesDir().getAbsolutePath();

        // Type 0 selects PNG, and addToGallery is false, so this copy stays private to the app.
        saveBitmap(bitmap,path,saveName,0,false);
        if(!TextUtils.isEmpty(bgimgpath)){
            return MergeCodeBg(BitmapFactory.decodeFile(bgimgpath),bitmap,path,codex,codey,QRcodeWH,saveSdorPack);
        }
        return true;
    }

    /**
     * getEnclosingRectangle gives {left, top, width, height} of the set cells. The result is
     * width+1 by height+1 plus margin on each side, with the code shifted so it starts at (margin,
     * margin). For example, {20, 20, 260, 260} with margin 5 gives a 271x271 matrix whose bits
     * come from columns and rows 20 through 280.
     */
    private static BitMatrix deleteWhite(BitMatrix matrix,int margin) {
        int[] rectangle = matrix.getEnclosingRectangle();

        int resWidth = rectangle[2] + 1+margin*2;
        int resHeight = rectangle[3] + 1+margin*2;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();

        for (int i = 0; i <resWidth-margin*2; i++) {
            for (int j = 0; j < resHeight-margin*2; j++) {
                if (matrix.get(i + rectangle[0], j + rectangle[1]))
                    resMatrix.set(i + margin, j +margin);
            }
        }
        return resMatrix;
    }

    /**
     * Writes bit to strFolder/pictureName, replacing any existing file. Type 0 writes PNG, where
     * the quality value has no effect because PNG is lossless; any other type writes JPEG at
     * quality 50. Returns false if the file cannot be opened, flushed or closed, and true
     * otherwise.
     */
    public static boolean saveBitmap(Bitmap bit, String strFolder, String pictureName, int type,boolean addToGallery) {
        File outputFile = null;
        File dirFile = new File(strFolder);

        // mkdir creates only the last directory level, so the parent of strFolder must already
        // exist.
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        outputFile = new File(strFolder, pictureName);

        if (outputFile.exists()) {
            outputFile.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        if (type == 0) {
            bit.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } else {
            bit.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
        }

        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            fOut.close();

            // A file added to the gallery is also announced to the media scanner.
            if(addToGallery){//保存到相册
                MediaStore.Images.Media.insertImage(AppActivity.self.getContentResolver(),
                        outputFile.getAbsolutePath(), pictureName, null);

                // The scan broadcast needs a file: URI built from the absolute output path.
                Uri uri = Uri.fromFile(outputFile);

                //通知图库图片更新
                AppActivity.self.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The output is the size of bmp1. bmp2 is scaled into a QRcodeWH square at (codex, codey);
     * e.g. 100, 300, 200 gives the rectangle (100,300)-(300,500). A null bmp1, such as an
     * unreadable background, or any exception returns false.
     */
    public static boolean MergeCodeBg(Bitmap bmp1,Bitmap bmp2,String strFolder,int codex,int codey,int QRcodeWH,int saveSdorPack)
    {
        if (bmp1 == null) {
            return false;
        }
        int bmp1_w = bmp1.getWidth();
        int bmp1_h = bmp1.getHeight();
        int bmp2_w = bmp2.getWidth();
        int bmp2_h = bmp2.getHeight();

        // The internal save location is taken from the files directory here rather than from
        // strFolder.
        String path = AppActivity.self.getFilesDir().getAbsolutePath();
        Log.e("share",path);
        Bitmap newBmp = Bitmap.createBitmap(bmp1_w, bmp1_h, Bitmap.Config.ARGB_8888);
        try {
            Canvas cv = new Canvas(newBmp);
            // The background is drawn unscaled at the origin and fills the whole output.
            cv.drawBitmap(bmp1, 0, 0, null);


            Rect src = new Rect(0, 0, bmp2_w, bmp2_h);
            Rect dst = new Rect(codex, codey, codex+QRcodeWH, codey+QRcodeWH);
            // The full bmp2 is scaled into dst, so a QR image that is not QRcodeWH square is
            // stretched to fit.
            cv.drawBitmap(bmp2, src, dst,null);
            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();
            // 0 saves shareQrCode.jpg in the internal files directory. Any other value saves it in
            // a bf folder under external storage and adds it to the gallery. Both use JPEG at
            // quality 50.
            if (saveSdorPack == 0){
                return saveBitmap(newBmp, path + "/", "shareQrCode.jpg", 1,false);
            }
            else {
                return saveBitmap(newBmp, Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"bf", "shareQrCode.jpg", 1,true);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The request code and the stored funcID and tempFilePath are what AppActivity reads when the
     * picker returns.
     */
    public static void startLookFile(int funcID,String tempFilePath){
        AppActivity.self.getPermission();
        AppActivity.LookFileFuncID = funcID;
        AppActivity.tempFilePath = tempFilePath;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        AppActivity.self.startActivityForResult(intent,AppActivity.LOOK_FILE_REQUEST);
    }
    /**
     * Any value other than 1 or 2 leaves the requested orientation as it was; the method returns
     * true in every case.
     */
    public static boolean changedActivityOrientation(int orientation)
    {
        switch (orientation)
        {
            case 1://切换为横屏
                AppActivity.self.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2://切换为竖屏
                AppActivity.self.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
        return true;
    }
    /**
     * getWindowVisibleDisplayFrame gives the part of the window not covered by system bars or the
     * soft keyboard, so the height shrinks while the keyboard is shown.
     */
    public static int getViewHeight(){
        View decorView = AppActivity.self.getWindow().getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        int viewHeight = outRect.height();
        Log.e("letao", viewHeight+"");
        return viewHeight;
    }

    /**
     * Returns the platform's navigation_bar_height dimension in pixels. getIdentifier returns 0
     * when that resource does not exist, and getDimensionPixelSize then throws
     * Resources.NotFoundException.
     */
    public static int getKeyboardHeight() {

        Resources resources = AppActivity.self.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("letao",height+"");
        return height;
    }
}
