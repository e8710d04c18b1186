/*
 * Gives the game's Android-bound functions a shared lifecycle. Each static do* method walks the
 * functions that FunctionFactory.forEach visits and calls the matching on* hook on those that
 * extend this class; it skips the others. onCreate stores the activity as context, so getConfig
 * works only after onCreate has run, and a subclass that overrides onCreate must call super to
 * keep this. getMetaData falls back to an empty Bundle when the package lookup fails or the
 * manifest has no meta-data, so getConfig answers null for a missing key instead of throwing.
 */
package com.landatro.android.extras;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import org.milavia.Function;
import org.milavia.FunctionFactory;

/**
 * Base of the functions that need Android: GameActivity hands each registered one its lifecycle
 * through the static do* methods.
 */
public abstract class FunctionAndroid<P,R> implements Function<P,R> {

	protected String name = getClass().getSimpleName();

	/** The game activity, given at doCreate. */
	protected Context context;

	public void onCreate(Activity activity) {
		context = activity;
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onShow(View view) {
	}

	/**
	 * The application's meta-data under key as text, or null when it has none.
	 */
	public String getConfig(String key) {
		Object value = getMetaData(context).get(key);
		// String.valueOf turns a boolean meta-data value true into "true" and an integer 56 into
		// "56".
		return value == null ? null : String.valueOf(value);
	}

	public static Bundle getMetaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				return metaData;
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	interface Event {
		void on(FunctionAndroid function);
	}

	static void relay(final Event event) {
		FunctionFactory.forEach(function -> {
			if (function instanceof FunctionAndroid) {
				event.on((FunctionAndroid) function);
			}
		});
	}

	public static void doCreate(Activity activity) {
		relay(function -> function.onCreate(activity));
	}

	public static void doResume(Activity activity) {
		relay(function -> function.onResume(activity));
	}

	public static void doPause(Activity activity) {
		relay(function -> function.onPause(activity));
	}

	public static void doDestroy(Activity activity) {
		relay(function -> function.onDestroy(activity));
	}

	public static void doShow(View view) {
		relay(function -> function.onShow(view));
	}
}
