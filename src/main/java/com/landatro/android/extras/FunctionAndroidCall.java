/*
 * Runs a method chosen by name from a space-separated command string. The first word is looked up
 * by reflection as a public method of the runtime class that takes one String[] argument. The
 * remaining words are passed to that method, and its String return value becomes the result.
 */
package com.landatro.android.extras;

import android.util.Log;

import java.lang.reflect.Method;

public class FunctionAndroidCall extends FunctionAndroid<String,String> {

	/**
	 * Because args is typed as Object, the varargs call wraps it as one argument, so a String[]
	 * reaches the target as its single parameter. Any failure, including an exception thrown
	 * inside the target, is printed and gives null.
	 */
	public static Object invokeMethod(Object obj, Method method, Object args) {
		try {
			if (method != null)
				return method.invoke(obj, args);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Uses getMethod, so only public methods are found, including inherited ones; returns null
	 * when no match exists.
	 */
	public static Method getMethod(Object obj, String methodName, Class<?>... params) {
		Method method = null;
		
		try {
			method = obj.getClass().getMethod(methodName, params);
		}
		catch (NoSuchMethodException e) {
		}
		
		return method;
	}

	@Override
	public String apply(String params) {
		Log.i("FunctionAndroid "+name, params);
		
		// The first word names the method to call, the remaining words are its arguments.
		String[] args = params.split(" ");
		String result = "";
		
		if (args.length >0) {
			String[] new_args = new String[args.length -1];
			System.arraycopy(args, 1, new_args, 0, new_args.length);
			
			Method method = getMethod(this, args[0], String[].class);
			if (method != null) {
				result = (String) invokeMethod(this, method, new_args);
			}
			else {
				Log.i("FunctionAndroid "+name, " Can't find function "+args[0]);
			}
		}
		else {
			Log.i("FunctionAndroid "+name, "invalid params ");
		}
		
		Log.i("FunctionAndroid "+name, result);
		
		return result;
	}
}
