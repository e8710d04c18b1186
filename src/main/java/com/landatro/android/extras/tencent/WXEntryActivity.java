/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI, which calls back onReq for incoming requests or onResp for the results of login, share
 * and pay. Each callback forwards a string through the FunctionFactory singleton and then finishes
 * the activity, so the activity lasts only for one callback. Results go to the "weixin_callback"
 * function as space-separated messages.
 */
package com.landatro.android.extras.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.milavia.FunctionFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate. onNewIntent uses it and relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("weixin" , "WXEntryActivity onCreate ");

        api = WXAPIFactory.createWXAPI(this, getAppId(), false);

        // Dispatches the intent back to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    /**
     * Supplies the id for createWXAPI. The method is public and non-final, so a subclass can
     * override it.
     */
    public String getAppId() {
        return "";
    }

    @Override
    public void onReq(BaseReq req) {

        Log.i("weixin" , "onReq "+req);

        switch (req.getType()) {
        // show-message request coming from WeChat
        case 4:

            // The casts require a ShowMessageFromWX.Req whose media object is a WXAppExtendObject.
            // Any other class throws ClassCastException here.
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            WXMediaMessage wxMsg = showReq.message;
            WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

            Log.i("weixin" , "onReq onCreate "+wxMsg.mediaTagName + " "+wxMsg.messageExt+ obj.extInfo );

            // 将showReq中的消息，传给应用程序
            String functionName = wxMsg.messageExt;
            // messageExt names the function and extInfo becomes its argument. Any name other than
            // the one checked below is dropped.
            String data = obj.extInfo;

            // The message comes from outside the app: it may only name the invite's function.
            if ("joinRoom".equals(functionName))
                FunctionFactory.getInstance().callDelay(functionName , data);

            break;

        default:
            break;
        }

        // Runs for every request type, including ignored ones.
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.i("weixin" , "onResp "+resp);

        // The code and state are appended with spaces, so code "abc" and state "x" give
        // "weixinLoginSuccess abc x".
        if( resp instanceof SendAuth.Resp ){
            SendAuth.Resp authResp = (SendAuth.Resp) resp;

            FunctionFactory.getInstance().call("weixin_callback" , "weixinLoginSuccess "+authResp.code +" "+authResp.state);
        }else if( resp instanceof SendMessageToWX.Resp ){

            // Only errCode 0 counts as success. Any nonzero code reports a fault.
            if( resp.errCode == 0 )
                FunctionFactory.getInstance().call("weixin_callback" , "weixinShareSuccess");
            else
                FunctionFactory.getInstance().call("weixin_callback" , "weixinShareFault");
        }else if( resp instanceof PayResp ){
            PayResp payResp = (PayResp) resp;

            Log.i("weixin" , " pay result "+payResp.errCode +" "+payResp.errStr+" "+payResp.returnKey+" " +payResp.prepayId+" "+payResp.extData);

            // On success only returnKey is passed on, as in "weixinPaySuccess k1".
            if( payResp.errCode == 0 )
                FunctionFactory.getInstance().call("weixin_callback" , "weixinPaySuccess "+payResp.returnKey);
            else
                FunctionFactory.getInstance().call("weixin_callback" , "weixinPayFault");
        }

        // Also runs when resp matches none of the three classes, which is then only logged.
        this.finish();
    }


    /**
     * 当应用程序已经处于桌面运行的过程中，再次用 intent 启动应用的时候，
     * 会调用该接口
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Lets later getIntent calls return this intent rather than the one that created the
        // activity.
        setIntent(intent);

        api.handleIntent(intent, this);
    }

}
