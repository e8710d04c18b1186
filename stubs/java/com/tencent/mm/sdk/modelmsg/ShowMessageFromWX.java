/*
 * Stand-in for the WeChat SDK, which this project cannot have: only what the game calls.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class ShowMessageFromWX {

    /** WeChat asks the app to show a message that it sent, such as an invite. */
    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
