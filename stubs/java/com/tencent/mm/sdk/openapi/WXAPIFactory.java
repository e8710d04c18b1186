/*
 * Stand-in for the WeChat SDK, which this project cannot have: only what the game calls.
 * WeChat is not reached from here: sendReq sends nothing, pays nothing and answers false.
 * WeChat's part, a request or an answer for the app, comes in an intent as the Serializable
 * extra EXTRA_MESSAGE, and handleIntent hands it to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static final String EXTRA_MESSAGE = "wx_message";

    /** The last request given to sendReq, kept so that a run can see what would have gone. */
    public static BaseReq lastSent;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "WeChat is not here, not sent: " + req.getClass().getName());
                lastSent = req;
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
                if (message instanceof BaseReq) {
                    handler.onReq((BaseReq) message);
                } else if (message instanceof BaseResp) {
                    handler.onResp((BaseResp) message);
                } else {
                    return false;
                }
                return true;
            }
        };
    }
}
