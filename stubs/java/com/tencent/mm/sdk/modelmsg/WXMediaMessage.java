/*
 * Stand-in for the WeChat SDK, which this project cannot have: only what the game calls.
 */
package com.tencent.mm.sdk.modelmsg;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {

    public interface IMediaObject extends Serializable {
    }

    public String title;
    public String mediaTagName;
    public String messageExt;
    public IMediaObject mediaObject;
}
