package com.landatro.android.extras;

import android.app.Activity;

/**
 * Checks checkUrl for a newer version of the game and offers to install it.
 */
public class FunctionAppUpgrade extends FunctionAndroid<String,String> {

	final String checkUrl;

	public FunctionAppUpgrade(String checkUrl) {
		this.checkUrl = checkUrl;
	}

	@Override
	public String apply(String params) {
		// The dialogs and tasks belong to the UI thread; the engine calls from its own.
		((Activity) context).runOnUiThread(() -> FunctionAppUpdateUtil.showVersionUpgrade(context, checkUrl, false));
		return "";
	}
}
