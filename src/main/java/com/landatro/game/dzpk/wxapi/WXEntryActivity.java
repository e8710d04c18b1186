/*
 * Entry activity that reports a fixed app id. After the base class handles an incoming request, it
 * starts GameActivity.
 */
package com.landatro.game.dzpk.wxapi;

import android.content.Intent;

import com.landatro.game.dzpk.GameActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXEntryActivity extends com.landatro.android.extras.tencent.WXEntryActivity {

    @Override
    public String getAppId() {
        return "WEIXIN_ENTRY_APP_ID_PLACEHOLDER";
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }
}
