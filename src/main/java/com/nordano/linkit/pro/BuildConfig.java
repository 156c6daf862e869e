package com.nordano.linkit.pro;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
