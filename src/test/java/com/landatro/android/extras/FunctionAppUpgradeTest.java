/*
 * Exercises the "upgrade" function end to end: the version check, the prompt dialog, the APK
 * download with its progress dialog, and the install intent. MockWebServer records each request
 * and serves the queued answers strictly in order. AsyncTask work is parked in a
 * PausedExecutorService, so background steps run only when a test calls runTasks, and the dialog
 * state can be checked between steps.
 */
package com.landatro.android.extras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.landatro.game.dzpk.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * The game's own upgrade URL stays in the code; the JVM's proxy setting sends its requests to a
 * local server that answers for the game server.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionAppUpgradeTest {

	final MockWebServer server = new MockWebServer();
	final PausedExecutorService background = new PausedExecutorService();
	GameActivity activity;

	@Before
	public void startGame() throws Exception {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		ShadowPausedAsyncTask.overrideExecutor(background);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stopServer() throws Exception {
		// The proxy properties are JVM-wide. They are cleared after each test so that later tests
		// do not send requests to a server that has stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.shutdown();
	}

	void runTasks() {
		// Runs the queued background tasks, then drains the main looper so that the work they post
		// back, such as showing a dialog, takes effect.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Queues the version answer, triggers the check, and returns the latest alert dialog, or null
	 * when none was shown. Each check consumes one recorded request, and that request must hit the
	 * game's fixed check URL.
	 */
	AlertDialog check(MockResponse version) throws Exception {
		server.enqueue(version);
		FunctionFactory.callFunction("upgrade", "");
		runTasks();
		assertEquals("GET http://game-server.example:84/rest/GameService/application/5 HTTP/1.1", server.takeRequest().getRequestLine());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The installed versionCode is 56 (see FunctionAndroidPlatformTest), so 57 counts as newer and
	 * 56 does not.
	 */
	static MockResponse version(int versionCode) {
		return new MockResponse().setBody("{\"versionCode\": " + versionCode + ", \"changes\": \"New tables\", \"path\": \"http://game-server.example:84/download/dzpk.apk\"}");
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		byte[] apk = {'P', 'K', 3, 4, 0, 1, 2};
		AlertDialog ask = check(version(57));
		// Queued before the click because the server answers in enqueue order; the check's answer
		// has already been taken.
		server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
		assertEquals("是否需要升级到最新版本?", shadowOf(ask).getTitle());
		assertEquals("New tables", shadowOf(ask).getMessage());
		assertEquals("取消升级", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals("继续升级", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		// The click starts the download. Idling the looper shows the progress dialog, while the
		// transfer itself waits in the paused executor.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		runTasks();
		assertEquals("GET http://game-server.example:84/download/dzpk.apk HTTP/1.1", server.takeRequest().getRequestLine());
		assertFalse(progress.isShowing());
		// A finished download leaves the progress at 100 and the dialog closed before the install
		// intent starts.
		assertEquals(100, progress.getProgress());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the saved file, and its bytes must match the served body
		// exactly.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void brokenDownloadIsNotInstalled() throws Exception {
		check(version(57)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The server cuts the connection partway through the 100000-byte body, so the download
		// fails.
		server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[100000])).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
		shadowOf(Looper.getMainLooper()).idle();
		runTasks();

		// Two requests were made, the check and the download, yet no install intent was started.
		assertEquals(2, server.getRequestCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelDownloadsNothing() throws Exception {
		AlertDialog ask = check(version(57));
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		runTasks();

		assertFalse(ask.isShowing());
		// Only the check request reached the server.
		assertEquals(1, server.getRequestCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noNewerVersionOrNoAnswerAsksNothing() throws Exception {
		// Version 56 equals the installed one, and a 404 carries no version at all. Neither case
		// shows a dialog.
		assertNull(check(version(56)));
		assertNull(check(new MockResponse().setResponseCode(404)));
	}
}
