/*
 * Stand-in for the WeChat SDK, which this project cannot have: only what the game calls.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
