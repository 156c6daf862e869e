/*
 * Draws the menu background, the game's bubbles and the Play button, and opens the level list on a
 * tap inside the button. The button's hit rectangle is built once in pixels, from its dip position
 * and the bitmap's pixel size, so it matches where drawBitmap places the image.
 */
package com.nordano.linkit.lib;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nordano.lib.game.GameComponent;
import com.nordano.lib.managers.BitmapManager;
import com.nordano.lib.utils.Screen;

/**
 * The main menu: its background, the bubbles over it, and the Play button that opens the level
 * list.
 */
public class MainMenu extends GameComponent {
	private static final int PLAY_X = 100, PLAY_Y = 200;
	private final GameEx gameEx;
	private final BitmapManager bm = BitmapManager.getInstance();
	private final Rect playRectPix;

	public MainMenu(GameEx game, int layer) {
		this.gameEx = game;
		this.layer = layer;
		int x = Screen.dipToPixel_X(PLAY_X), y = Screen.dipToPixel_Y(PLAY_Y);
		playRectPix = new Rect(x, y, x + bm.getBitmapWidth(R.drawable.menu_play), y + bm.getBitmapHeight(R.drawable.menu_play));
	}

	@Override
	public void draw(Canvas c) {
		bm.drawBitmap(c, R.drawable.menu_levels_bg, 0, 0);
		gameEx.getBubbles().draw(c);
		bm.drawBitmap(c, R.drawable.menu_play, PLAY_X, PLAY_Y);
	}

	@Override
	public void tap(float x, float y) {
		if (playRectPix.contains((int) x, (int) y)) {
			gameEx.gameThread.playShortSound(R.raw.button_click, 1f);
			gameEx.showLevels();
		}
	}

	/**
	 * Gives the bottom of the Play button in dip: the pixel height is converted back to dip before
	 * being added to PLAY_Y.
	 */
	public int getMaxYDip() {
		return PLAY_Y + Screen.pixelToDip_Y(playRectPix.height());
	}
}
