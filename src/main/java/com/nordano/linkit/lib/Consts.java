package com.nordano.linkit.lib;

public class Consts {
	// Cumulative level counts at the end of each page, 15 levels to a page.
	public static final int[] maxLevelOnPage = { 15, 30, 45, 60, 75, 90, 105, 120, 135, 150, 165, 180, 195, 210 };
	// This is the paid app: no level index reaches it, so no level is sold.
	public static final int MAX_FREE_LEVEL = 1000;
	// Levels below this index are open from the start.
	public static final int MAX_UNLOCKED_LEVEL = 3;
}
