/*
 * Stand-in for the Cocos2d-x engine's activity: the engine itself is not part of this project.
 * Like the engine, it loads the game's native library and puts its own view on the screen;
 * this view draws nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("game");
		setContentView(new View(this));
	}
}
