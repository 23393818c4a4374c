/*
 * Handles WeChat SDK callbacks. onCreate registers the app and passes the launching intent to the
 * API, which reports back through onResp. On success, it asks the user service to verify with the
 * "share" tag, and a server reply that has a message is shown as a toast. When the reply code is
 * also 0, the profile is refreshed. Any other result code becomes a local toast, and the activity
 * always finishes after handling the response.
 */
package com.jaldaria.android.faceai.wxapi;

import app.api.callback.ValueCallback;
import app.api.service.UserApiImpl;
import app.user.UserManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldaria.android.faceai.common.mapping.CommonResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //微信
	public IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regToWx();
	}

	public void regToWx() {
		wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		wxApi.registerApp(APP_ID);
		// Passing this as the handler sends the intent's request or response to onReq or onResp.
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		String result = null;
		boolean sendOk = false;
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = null;
				sendOk = true;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "取消分享";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "分享被拒绝";
				break;
			default:
				result = "发送失败";
				break;
		}
		// Only a success code contacts the server.
		if (sendOk)
		{
			new UserApiImpl().verifyCode(new ValueCallback<CommonResult>() {

				@Override
				public void onResult(CommonResult result) {
					// An empty message skips both the toast and the profile refresh, even when the
					// code is 0.
					if(TextUtils.isEmpty(result.msg)==false)
					{
						if(result.code==0)
						{
							UserManager um = UserManager.getInstance();
							um.refreshProfile();
						}
						// The application context is used here because this activity may already
						// have finished when the callback runs.
						Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(String error) { }}, "share"
			);
		}
		// result stays null on success, so a local toast appears only for the failure texts.
		if (!TextUtils.isEmpty(result)) {
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
