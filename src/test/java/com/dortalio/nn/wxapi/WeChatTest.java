/*
 * Drives the WeChat callback activity and the Lua-facing helpers under Robolectric and checks what
 * reaches Lua. Game.launch starts the game first, because the helpers read AppActivity's statics.
 * Game.lua() then lists each recorded Lua call in order, as "id value" or "id released". Requests
 * to WeChat are caught by swapping AppActivity.api for a proxy, and answers are fed straight into
 * onResp.
 */
package com.dortalio.nn.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cocos2dx.lib.Constants;
import org.cocos2dx.lib.JavaFunctions;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Game;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private WXEntryActivity entry;

    @Before
    public void start() {
        Game.launch();
        entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    @Test
    public void loginAnswerReachesLua() {
        JavaFunctions.wechatLoad(7);
        assertEquals(7, AppActivity.WechatFunctionID);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "abc";
        // A successful login answer becomes the token query string with the code appended and is
        // sent to function 7. The function is then released and the activity finishes.
        entry.onResp(resp);
        assertEquals(Arrays.asList("7 appid=" + Constants.WECHAT_APPID + "&secret=" + Constants.WECHAT_SERCET
                + "&code=abc", "7 released"), Game.lua());
        assertTrue(entry.isFinishing());

        WXEntryActivity shown = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject("room=42", "/a.png"));
        req.message.description = "join";
        // A message shown from WeChat is logged under the Share tag, description first and then
        // extInfo, and the activity closes.
        shown.onReq(req);
        assertTrue(ShadowLog.getLogsForTag("Share").get(0).msg.startsWith("description: joinextInfo: room=42"));
        assertTrue(shown.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageShareSendsThumbnailAndAnswerReachesLua() throws Exception {
        final List<BaseReq> sent = new ArrayList<>();
        AppActivity.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> sent.add((BaseReq) args[0]));
        File png = Game.writePng(new File(RuntimeEnvironment.getApplication().getFilesDir(), "share.png"),
                300, 200, Color.BLUE);

        // Shares of a missing file send nothing, so only the last two calls are counted; 203 picks
        // the timeline scene and 0 the chat session.
        JavaFunctions.wechatShare(0, png.getPath() + ".missing", 9);
        JavaFunctions.shareInfo("title", "text", png.getPath() + ".missing", "http://example.com", 0);
        JavaFunctions.wechatShare(203, png.getPath(), 8);
        JavaFunctions.shareInfo("title", "text", png.getPath(), "http://example.com", 0);
        assertEquals(2, sent.size());
        SendMessageToWX.Req timeline = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(1)).scene);
        // The image goes out at its full 300-pixel width, while the thumbnail is scaled to 120 by
        // 150 although the source is 300 by 200.
        byte[] imageData = ((WXImageObject) timeline.message.mediaObject).imageData;
        assertEquals(300, BitmapFactory.decodeByteArray(imageData, 0, imageData.length).getWidth());
        Bitmap thumb = BitmapFactory.decodeByteArray(timeline.message.thumbData, 0, timeline.message.thumbData.length);
        assertEquals(120, thumb.getWidth());
        assertEquals(150, thumb.getHeight());

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        // The answer goes to 8, not 9, because the second wechatShare replaced the share ID before
        // the answer came.
        assertEquals(Arrays.asList("8 success", "8 released"), Game.lua());
    }

    @Test
    public void cancelAndErrorAnswersReachLua() {
        AppActivity.WechatFunctionID = 7;
        AppActivity.WechatShareFuncID = 8;
        // A user cancel is reported as cancel, while a denied login and a general failure both
        // become error; login answers go to 7 and share answers to 8.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_COMM};
        for (int code : codes) {
            SendAuth.Resp login = new SendAuth.Resp();
            login.errCode = code;
            entry.onResp(login);
            SendMessageToWX.Resp share = new SendMessageToWX.Resp();
            share.errCode = code;
            entry.onResp(share);
        }
        assertEquals(Arrays.asList("7 cancel", "7 released", "8 cancel", "8 released",
                "7 error", "7 released", "8 error", "8 released",
                "7 error", "7 released", "8 error", "8 released"), Game.lua());
    }

    @Test
    public void installedChecks() {
        // With nothing installed both checks fail; Game.installQQ makes the QQ check pass.
        assertFalse(JavaFunctions.isClientInstalled(0));
        assertFalse(JavaFunctions.isQQInstall());
        Game.installQQ();
        assertTrue(JavaFunctions.isQQInstall());
    }
}
