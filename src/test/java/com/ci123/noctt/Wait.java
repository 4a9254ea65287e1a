package com.ci123.noctt;

import android.app.Activity;

import java.util.function.BooleanSupplier;

import stubhost.Host;

/** Waits for what a stand-in's answer brings: the host runs the main looper until the condition holds, at most 5 s. */
public final class Wait {
	private Wait() {
	}

	/** The top screen once the condition holds, or when 5 s have passed (the test's assertion then tells what is missing). */
	public static Activity until(Host host, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			host.run(20);
		}
		return host.top();
	}
}
