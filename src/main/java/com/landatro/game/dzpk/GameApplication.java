/*
 * Registers the app-wide named functions once when the process starts, before any activity runs.
 * "upgrade" is given a fixed REST endpoint, "weixin" an app id and an empty second argument, "pay"
 * is a FunctionRandomAccess built from the name "weixin", and "platform" is a
 * FunctionAndroidPlatform.
 */
package com.landatro.game.dzpk;

import android.app.Application;

import com.landatro.android.extras.FunctionAndroidPlatform;
import com.landatro.android.extras.FunctionAppUpgrade;
import com.landatro.android.extras.FunctionRandomAccess;
import com.landatro.android.extras.tencent.TencentFunctionWeiXin;

import org.milavia.FunctionFactory;

public class GameApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		FunctionFactory.getInstance().addFunction("upgrade", new FunctionAppUpgrade("http://game-server.example:84/rest/GameService/application/5"));
		FunctionFactory.getInstance().addFunction("weixin", new TencentFunctionWeiXin("WEIXIN_APP_ID_PLACEHOLDER",""));
		FunctionFactory.getInstance().addFunction("pay", new FunctionRandomAccess("weixin"));
		FunctionFactory.getInstance().addFunction("platform", new FunctionAndroidPlatform());
	}
}
