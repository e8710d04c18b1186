/*
 * Drives the function registered as "platform" with commands that are a method word followed by
 * space-separated arguments. Each effect is checked through Robolectric shadows: toast text, log
 * entries under tag FunctionDebug, the vibrator, started intents and the camera. Each test first
 * sets up a GameActivity, so the registry holds the functions and they have their context.
 */
package com.landatro.android.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;

import com.landatro.game.dzpk.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionAndroidPlatformTest {

	GameActivity activity;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	static String platform(String command) {
		return FunctionFactory.callFunction("platform", command);
	}

	public static class Echo extends FunctionAndroidCall {
		public String echo(String[] args) {
			return String.join(",", args);
		}
	}

	@Test
	public void firstWordPicksTheMethod() {
		// "echo a b" splits into method echo and args [a, b], which are joined back as "a,b". A
		// bare "echo" passes an empty array, so the join is empty. "shout" names no method and
		// also answers "".
		Echo echo = new Echo();
		assertEquals("a,b", echo.apply("echo a b"));
		assertEquals("", echo.apply("echo"));
		assertEquals("", echo.apply("shout a b"));
	}

	@Test
	public void versionsAndChannelComeFromTheManifest() {
		assertEquals("1.1", platform("versionName"));
		assertEquals("56", platform("versionCode"));
		assertEquals("makeapp", platform("channel"));
	}

	@Test
	public void featureIsTrueForMetaDataTrueOrYes() {
		// Writes into the package shadow's meta-data, which getMetaData reads back through the
		// PackageManager.
		Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		metaData.putBoolean("sound", true);
		metaData.putString("music", "YES");

		// A boolean true and the string YES both count as on. InstallChannel and a key that is
		// absent both answer "false".
		assertEquals("true", platform("feature sound"));
		assertEquals("true", platform("feature music"));
		assertEquals("false", platform("feature InstallChannel"));
		assertEquals("false", platform("feature unknown"));
	}

	@Test
	public void toastLogAndVibrator() {
		platform("toast hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		platform("debug seen");
		platform("info heard");
		// Both messages share one tag, so index 0 is the debug entry and index 1 is the info
		// entry, in call order.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FunctionDebug");
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertEquals("seen", logs.get(0).msg);
		assertEquals(Log.INFO, logs.get(1).type);
		assertEquals("heard", logs.get(1).msg);

		platform("vibrator 500");
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		assertEquals(500, vibrator.getMilliseconds());
	}

	@Test
	public void browsersOpenTheUrl() {
		for (String command : new String[] {"browser", "minibrowser"}) {
			platform(command + " http://game-server.example/help");
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://game-server.example/help", intent.getDataString());
		}
	}

	@Test
	public void flashTurnsTheTorchOnThenOff() {
		FunctionAndroidPlatform platform = (FunctionAndroidPlatform) FunctionFactory.getInstance().getFunction("platform");
		platform("flash on");
		Camera camera = platform.camera;
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		platform("flash off");
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		// "flash off" releases the camera and also clears the function's field.
		assertNull(platform.camera);
	}
}
