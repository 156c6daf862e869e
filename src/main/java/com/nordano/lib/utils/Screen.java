package com.nordano.lib.utils;

import android.util.DisplayMetrics;

/**
 * Display metrics, set once from the display. The game is laid out in dip for a screen 320 dip
 * wide.
 */
public class Screen {
	public static float screenDensityX = 160;
	public static int screenHeightDip = 480;
	private static float density = 1;

	public static void init(DisplayMetrics metrics) {
		screenDensityX = metrics.xdpi;
		density = metrics.density;
		screenHeightDip = pixelToDip_Y(metrics.heightPixels);
	}

	public static int dipToPixel_X(float dip) {
		return (int) (dip * density);
	}

	public static int dipToPixel_Y(float dip) {
		return (int) (dip * density);
	}

	public static int pixelToDip_Y(int pixel) {
		return (int) (pixel / density);
	}
}
