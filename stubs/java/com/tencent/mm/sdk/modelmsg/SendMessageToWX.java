/*
 * Stand-in for the WeChat SDK, which this project cannot have: only what the game calls.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 2;
        }
    }

    public static class Resp extends BaseResp {
    }
}
