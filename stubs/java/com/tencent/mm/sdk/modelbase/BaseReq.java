/*
 * Stand-in for the WeChat SDK, which this project cannot have: only what the game calls.
 */
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseReq implements Serializable {

    public abstract int getType();
}
