/*
 * Tests the WeChat round trip. Outgoing requests are read back from WXAPIFactory.lastSent, and
 * sendReq answers "false" in these runs. Answers go back in by building WXEntryActivity or
 * WXPayEntryActivity with the message as an extra. Each of these activities finishes at once after
 * passing a space-joined result string to weixin_callback. Invites that are run show up as log
 * entries under tag native.
 */
package com.landatro.game.dzpk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.landatro.game.dzpk.GameActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milavia.FunctionFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Plays WeChat's part: its answers and requests reach the app's entry activities in an intent. */
@RunWith(RobolectricTestRunner.class)
public class WeiXinTest {

	final List<Object> callbacks = new ArrayList<>();

	@Before
	public void startGame() {
		// Records each argument passed to weixin_callback, in call order.
		FunctionFactory.registerFunction("weixin_callback", callbacks::add);
		Robolectric.buildActivity(GameActivity.class).setup();
	}

	static Activity fromWeChat(Class<? extends Activity> entry, Serializable message) {
		Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_MESSAGE, message);
		// Only create is run, since that is the stage that reads the intent; the entry activity
		// must finish itself there.
		Activity activity = Robolectric.buildActivity(entry, intent).create().get();
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void login() {
		// "login S1" sends a userinfo auth request with state S1. The answer's code and state come
		// back as "weixinLoginSuccess C S1".
		assertEquals("false", FunctionFactory.callFunction("weixin", "login S1"));
		SendAuth.Req req = (SendAuth.Req) WXAPIFactory.lastSent;
		assertEquals("snsapi_userinfo", req.scope);
		assertEquals("S1", req.state);

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "C";
		resp.state = "S1";
		fromWeChat(WXEntryActivity.class, resp);
		assertEquals("[weixinLoginSuccess C S1]", callbacks.toString());
	}

	@Test
	public void share() {
		assertEquals("false", FunctionFactory.callFunction("weixin", "share joinRoom 1234 Table"));
		WXMediaMessage message = ((SendMessageToWX.Req) WXAPIFactory.lastSent).message;
		assertEquals("joinRoom", message.messageExt);
		assertEquals("1234", ((WXAppExtendObject) message.mediaObject).extInfo);
		assertEquals("Table", message.title);

		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		fromWeChat(WXEntryActivity.class, resp);
		// The same Resp object is sent twice: first with errCode left at 0, reported as success,
		// then with -3, reported as fault.
		resp.errCode = -3;
		fromWeChat(WXEntryActivity.class, resp);
		assertEquals("[weixinShareSuccess, weixinShareFault]", callbacks.toString());
	}

	@Test
	public void pay() {
		// The command still starts with the method word pay, even though the function is called
		// under the name "pay".
		assertEquals("false", FunctionFactory.callFunction("pay", "pay P1 PP2 N3 T4 S5"));
		PayReq req = (PayReq) WXAPIFactory.lastSent;
		assertEquals("WEIXIN_APP_ID_PLACEHOLDER", req.appId);
		assertEquals("P1 PP2 N3 T4 S5 Sign=WXPay", String.join(" ", req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.sign, req.packageValue));

		PayResp resp = new PayResp();
		resp.returnKey = "K";
		// A successful payment carries the returnKey, and the -2 answer is reported as a fault
		// without it.
		fromWeChat(WXPayEntryActivity.class, resp);
		resp.errCode = -2;
		fromWeChat(WXPayEntryActivity.class, resp);
		assertEquals("[weixinPaySuccess K, weixinPayFault]", callbacks.toString());
	}

	/**
	 * Builds the message that arrives when an invite is opened. messageExt names the function and
	 * extInfo carries its argument, matching what share sends.
	 */
	static ShowMessageFromWX.Req invite(String function, String data) {
		WXAppExtendObject appData = new WXAppExtendObject();
		appData.extInfo = data;
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = new WXMediaMessage();
		req.message.messageExt = function;
		req.message.mediaObject = appData;
		return req;
	}

	static List<String> nativeCalls() {
		List<String> seen = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("native")) {
			seen.add(item.msg);
		}
		return seen;
	}

	@Test
	public void inviteWaitsUntilTheGameRegistersTheFunction() throws Exception {
		// The game is not up yet: nothing is registered under joinRoom.
		Field functions = FunctionFactory.class.getDeclaredField("functionMap");
		// Reflection reaches FunctionFactory's private functionMap, so this test depends on that
		// field's name.
		functions.setAccessible(true);
		((Map<?, ?>) functions.get(FunctionFactory.getInstance())).remove("joinRoom");

		Activity entry = fromWeChat(WXEntryActivity.class, invite("joinRoom", "1234"));
		// With no function registered under that name, the invite is held instead of run, and the
		// entry activity starts GameActivity.
		assertEquals("[]", nativeCalls().toString());

		Intent game = shadowOf(entry).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		Robolectric.buildActivity(GameActivity.class, game).setup();
		// Setting up the game registers joinRoom, and that runs the held call exactly once.
		assertEquals("[joinRoom 1234]", nativeCalls().toString());
	}

	@Test
	public void inviteRunsAtOnceWhenTheGameIsUp() {
		fromWeChat(WXEntryActivity.class, invite("joinRoom", "1234"));
		assertEquals("[joinRoom 1234]", nativeCalls().toString());

		// A message that names another function runs nothing.
		fromWeChat(WXEntryActivity.class, invite("weixin_callback", "weixinPaySuccess K"));
		// The check is on callbacks because a weixin_callback call would have landed there.
		assertEquals("[]", callbacks.toString());
	}
}
