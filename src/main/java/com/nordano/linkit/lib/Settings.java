package com.nordano.linkit.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;

/**
 * Shared resources and the saved progress.
 */
public class Settings {
	public static Resources gameResources;
	public static View inGameHelpView;
	public static Typeface MAIN_FONT = Typeface.DEFAULT_BOLD;
	// 1-based level numbers, "*k" = hint groups used: "1*2,2,3"
	public static String completedLevels = "";
	private static SharedPreferences preferences;

	public static void load(Context context) {
		gameResources = context.getResources();
		preferences = context.getSharedPreferences("progress", Context.MODE_PRIVATE);
		completedLevels = preferences.getString("completedLevels", "");
	}

	/**
	 * Records the level as completed with the hint groups used, replacing an earlier entry for it.
	 */
	public static void levelCompleted(int level, int usedHintGroups) {
		StringBuilder levels = new StringBuilder();
		for (String entry : completedLevels.split(",")) {
			String number = entry.split("\\*")[0].trim();
			if (number.length() > 0 && !number.equals(Integer.toString(level)))
				levels.append(entry.trim()).append(',');
		}
		completedLevels = levels.append(level).append('*').append(usedHintGroups).toString();
		preferences.edit().putString("completedLevels", completedLevels).apply();
	}
}
