package com.landatro.android.extras;

import org.milavia.Function;
import org.milavia.FunctionFactory;

/**
 * Hands every call, params unchanged, to the function registered under another name.
 */
public class FunctionRandomAccess implements Function {

	final String name;

	public FunctionRandomAccess(String name) {
		this.name = name;
	}

	@Override
	public Object apply(Object params) {
		return FunctionFactory.callFunction(name, params);
	}
}
