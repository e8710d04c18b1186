package com.landatro.android.extras.tencent;

import android.app.Activity;

import com.landatro.android.extras.FunctionAndroidCall;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat login, share and pay. WeChat answers through WXEntryActivity, which passes the result
 * on to "weixin_callback".
 */
public class TencentFunctionWeiXin extends FunctionAndroidCall {

	final String appId;
	IWXAPI api;

	public TencentFunctionWeiXin(String appId, String secret) {
		this.appId = appId;
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		api = WXAPIFactory.createWXAPI(activity, appId, false);
		api.registerApp(appId);
	}

	/** login [STATE] */
	public String login(String[] args) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = args.length > 0 ? args[0] : "";
		return String.valueOf(api.sendReq(req));
	}

	/** share FUNCTION DATA [TITLE]: an invite that calls FUNCTION with DATA where it is opened. */
	public String share(String[] args) {
		WXAppExtendObject appData = new WXAppExtendObject();
		appData.extInfo = args[1];
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = appData;
		msg.messageExt = args[0];
		msg.title = args.length > 2 ? args[2] : "";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		return String.valueOf(api.sendReq(req));
	}

	/** pay PARTNERID PREPAYID NONCESTR TIMESTAMP SIGN */
	public String pay(String[] args) {
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = args[0];
		req.prepayId = args[1];
		req.nonceStr = args[2];
		req.timeStamp = args[3];
		req.sign = args[4];
		req.packageValue = "Sign=WXPay";
		return String.valueOf(api.sendReq(req));
	}
}
