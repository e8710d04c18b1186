/*
 * Tests GameActivity's start-up registrations, its lifecycle relay to functions, and its back-key
 * handling. Spy, registered before the activity is built, records in order every hook that
 * FunctionAndroid relays to it. This shows that registering before setup is enough to receive
 * onCreate and onShow.
 */
package com.landatro.game.dzpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.landatro.android.extras.FunctionAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Overrides every hook without calling super, so its context stays null and it only records
	 * events.
	 */
	static class Spy extends FunctionAndroid<String,String> {
		final List<String> events = new ArrayList<>();
		Activity activity;
		View shown;

		@Override
		public String apply(String param) {
			return param;
		}

		@Override
		public void onCreate(Activity activity) {
			this.activity = activity;
			events.add("create");
		}

		@Override
		public void onShow(View view) {
			shown = view;
			events.add("show");
		}

		@Override
		public void onResume(Activity activity) {
			events.add("resume");
		}

		@Override
		public void onPause(Activity activity) {
			events.add("pause");
		}

		@Override
		public void onDestroy(Activity activity) {
			events.add("destroy");
		}
	}

	@Test
	public void startRegistersTheFunctionsAndHandsThemTheActivity() {
		Spy spy = new Spy();
		FunctionFactory.registerFunction("spy", spy);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

		// These are the names that GameActivity's setup must register.
		for (String name : new String[] {"upgrade", "weixin", "pay", "platform", "joinRoom"}) {
			assertTrue(name, FunctionFactory.containsFunction(name));
		}
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, spy.activity);
		// onShow receives the first child of the content frame, which is the view the activity set
		// as its content.
		assertSame(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), spy.shown);
		assertEquals("1.1", FunctionFactory.callFunction("platform", "versionName"));
	}

	@Test
	public void lifecycleReachesEveryFunction() {
		Spy spy = new Spy();
		FunctionFactory.registerFunction("spy", spy);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		// setup has already created, started and resumed the activity. Stop relays nothing, which
		// is why the expected list has no entry for it.
		controller.pause().resume().pause().stop().destroy();

		assertEquals(Arrays.asList("create", "show", "resume", "pause", "resume", "pause", "destroy"), spy.events);
	}

	private static void back(Activity activity) {
		// The key-down must be consumed, so the activity handles back itself instead of taking the
		// default path.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// GameActivity reads the real clock, so these presses happen in real time.
	@Test
	public void secondBackWithinTwoSecondsGoesHome() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The key-down alone shows nothing; the hint appears on key-up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, ShadowToast.shownToastCount());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出游戏!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A second press within two seconds starts the home screen as a new task and does not
		// finish the activity or show another toast.
		back(activity);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(activity.isFinishing());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void backAfterTwoSecondsShowsTheHintAgain() throws InterruptedException {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		back(activity);
		// 2100 ms clears the two-second window with a margin, so the next press counts as a first
		// press again.
		Thread.sleep(2100);
		back(activity);

		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void otherKeysTakeTheDefaultPath() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Keys other than back are not consumed on either the dispatch path or the onKeyDown path,
		// and they show no hint.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
