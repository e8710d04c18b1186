/*
 * Hosts the game in a Cocos2d-x activity that keeps the screen on and passes its lifecycle events
 * and content view to FunctionAndroid. Both key handlers send a back-key release to onBackPressed,
 * which goes to the home screen only on a second press within two seconds. onStart registers
 * "joinRoom", which forwards its parameter as a string through callDelayNative.
 */
package com.landatro.game.dzpk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.landatro.android.extras.FunctionAndroid;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.milavia.Function;
import org.milavia.FunctionFactory;

public class GameActivity extends Cocos2dxActivity {

	/**
	 * Holds the application context set in onCreate, and is null until an instance has been
	 * created.
	 */
	static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// A back release is consumed without calling the base handler, and true marks it as
		// handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			onBackPressed();
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			onBackPressed();
		}
		else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Starts the home screen in a new task instead of calling finish().
	 */
	public void onFinish() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	long lastBackTime = 0;

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// For example, presses at 10000 and 11500 ms differ by 1500, which is under 2000, so the
		// second press exits; otherwise a toast shows and the window restarts from now.
		if ((currentTime - lastBackTime) < 2000) {
			onFinish();
		}
		else {
			Toast.makeText(this, "再按一次返回键退出游戏!", Toast.LENGTH_SHORT).show();
			lastBackTime = currentTime;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FunctionAndroid.doResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FunctionAndroid.doPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FunctionAndroid.doDestroy(this);
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		FunctionAndroid.doShow(view);
	}

	private Uri fileUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This runs before super.onCreate, so FunctionAndroid receives the activity before the
		// Cocos2d-x setup.
		FunctionAndroid.doCreate(this);
		context = this.getApplicationContext();
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FunctionFactory.registerFunction("joinRoom", new Function() {
			@Override
			public Object apply(Object param) {
				return FunctionFactory.callDelayNative("joinRoom", String.valueOf(param));
			}
		});
	}
}
