/*
 * Builds the screen from R.layout.main, loads saved progress and creates the GameEx view. The view
 * is inserted at index 0 of the root, so the level controls, help and ad slot lie on top of it.
 * The game reports back through a main-looper Handler: what 8 starts the level in arg1, and what
 * 106 shows or hides the ad slot by arg1 and refreshes the controls. Button clicks call into the
 * game and then refresh the controls from its status, hint count and level text.
 */
package com.nordano.linkit.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordano.linkit.lib.gamecomponents.Splash;

/**
 * The start: the game view under the level controls, the in-game help and the ad slot.
 */
public class MainActivity extends Activity {
	GameEx game;
	private View levelControls, adSlot;
	private TextView levelText, hintButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Settings.load(this);
		Settings.inGameHelpView = findViewById(R.id.ingamehelp);
		Settings.inGameHelpView.setOnClickListener(v -> v.setVisibility(View.GONE));
		levelControls = findViewById(R.id.level_controls);
		levelText = findViewById(R.id.level_text);
		hintButton = findViewById(R.id.hint_button);
		adSlot = findViewById(R.id.ad_slot);
		hintButton.setOnClickListener(v -> {
			// showHintGroup reads past the groups once none is left
			if (game.hints_groups_count > 0) {
				game.SpendHintGroup();
				game.showHintGroup();
			}
			showLevelControls();
		});
		findViewById(R.id.restart_button).setOnClickListener(v -> {
			game.resumeLevel();
			game.showPrevHints();
		});

		game = new GameEx(this);
		game.gameHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 8) {
					game.startLevel(msg.arg1);
				} else if (msg.what == 106) {
					boolean showAds = msg.arg1 == 1;
					runOnUiThread(() -> {
						adSlot.setVisibility(showAds ? View.VISIBLE : View.GONE);
						showLevelControls();
					});
				}
			}
		};
		game.splash = new Splash();
		game.registerGameComponent(game.splash);
		((ViewGroup) findViewById(R.id.root)).addView(game, 0);
		game.initialise();
	}

	private void showLevelControls() {
		// Status 3 counts as being in a level; outside it, the controls and the in-game help are
		// hidden.
		boolean inLevel = game.getStatus() == 3;
		levelControls.setVisibility(inLevel ? View.VISIBLE : View.GONE);
		if (!inLevel)
			Settings.inGameHelpView.setVisibility(View.GONE);
		levelText.setText(game.getLevelText());
		hintButton.setText(getString(R.string.hints_x, game.hints_Count));
	}

	@Override
	public void onBackPressed() {
		// Statuses above 1 let the game handle Back itself; otherwise the activity handles Back as
		// usual.
		if (game.getStatus() > 1)
			game.ProcessKeyBack();
		else
			super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		game.getGameThread().PauseMusic();
	}
}
