/*
 * Receives WeChat SDK callbacks and passes login and share results on to the Lua game layer.
 * onCreate builds the IWXAPI handle and hands it the launching intent, which leads the SDK to call
 * onReq or onResp on this activity. onResp picks a result string from the response's error code
 * and command type. It posts that string to the GL thread of the shared AppActivity.self, where
 * the matching Lua callback id is called once and then released. Each response path finishes the
 * activity, so an instance serves a single callback.
 */
package com.dortalio.nn.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Constants;
import org.cocos2dx.lua.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Set in onCreate; WeChatLogin and the SDK dispatch both need it to be set first.
	 */
	IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument asks the SDK to check the app signature when it talks to WeChat.
		api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APPID, true);
		api.handleIntent(getIntent(), this);
		Log.v("share", "WXEntryActivity  onCreate ---------");
	}

	/**
	 * Asks for an authorization code with the user-info scope; the reply comes back later through
	 * onResp as COMMAND_SENDAUTH. The activity finishes right after sending and does not wait for
	 * that reply.
	 */
	public void WeChatLogin(){
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// A fixed state value; onResp never reads it back, so replies are not matched to a
		// request.
		req.state = "none";
		api.sendReq(req);
		this.finish();
	}
	
	@Override
	public void onReq(BaseReq req) {
		Log.v("share", "onReq");
		// Only show-message requests are handled; any other request type is ignored and does not
		// finish the activity.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;
		// Assumes the message carries a WXAppExtendObject; any other media type makes this cast
		// throw ClassCastException.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

		StringBuffer msg = new StringBuffer(); // 组织一个待输出到日志的消息内容
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);

		Log.v("Share", msg.toString());

		finish();

	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// errCode picks the outcome, then getType picks the callback: SENDAUTH goes to
		// WechatFunctionID and SENDMESSAGE_TO_WX goes to WechatShareFuncID. Any other type only
		// finishes.
		Log.e("share", "onResp-------------"+resp.getType());
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
	        	SendAuth.Resp authResp = (SendAuth.Resp)resp;
	            if(authResp != null){
	                final String code = authResp.code;
	                // Packs the app id, secret and one-time code into a query string such as
	                // appid=A&secret=S&code=C, which Lua receives unchanged.
	                final String result = String.format("appid=%s&secret=%s&code=%s",Constants.WECHAT_APPID,Constants.WECHAT_SERCET,code);
	                Log.v("share", "auth code received");
	                
	              // The Lua bridge is called on the GL thread, so the call is posted there instead
	              // of running in this callback.
	              AppActivity.self.runOnGLThread(new Runnable() {
	                    @Override
	                    public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.WechatFunctionID, result);
	                        // Released after a single call, so each registered Lua function
	                        // answers only one response.
	                        Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.WechatFunctionID);
	                    }
	                });
	            }
	        }else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
	      		AppActivity.self.runOnGLThread(new Runnable() {
	      			@Override
	      			public void run() {				   
	      				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.WechatShareFuncID, "success");
	      				Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.WechatShareFuncID);
	      			}
	      		});
	             Log.v("share", "share success");
	        }
	        
			// Runs for every OK response, including command types that have no callback.
			finish();
			break;
		// A user cancel sends "cancel" to whichever callback matches the command type.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			 if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
				  
					AppActivity.self.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.WechatFunctionID, "cancel");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.WechatFunctionID);
						}
					});
				}else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
					AppActivity.self.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.WechatShareFuncID, "cancel");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.WechatShareFuncID);
						}
					});
					
					  Log.v("share", "share cancel");
				}
			  
			finish();
			break;
		// A denied authorization reports "error", the same string the default branch sends, so Lua
		// cannot tell the two apart.
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			 if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
				 
				 		AppActivity.self.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.WechatFunctionID, "error");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.WechatFunctionID);
						}
					});
				}else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
					AppActivity.self.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.WechatShareFuncID, "error");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.WechatShareFuncID);
						}
					});
					
					  Log.v("share", "share error");
				}
			
			finish();
			break;
		// Every other error code, for example a failed send, also reports "error".
		default:
			 if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
				 
				 		AppActivity.self.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.WechatFunctionID, "error");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.WechatFunctionID);
						}
					});
				}else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
					AppActivity.self.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AppActivity.WechatShareFuncID, "error");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(AppActivity.WechatShareFuncID);
						}
					});
					
					  Log.v("share", "share error");
				}
			
			finish();
			break;
		}

	}
  
}
