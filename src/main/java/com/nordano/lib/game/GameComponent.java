package com.nordano.lib.game;

import android.graphics.Canvas;
import android.os.Handler;

/**
 * A part of the screen: drawn on its layer (0 bottom to 3 top), updated each frame, told of taps
 * in pixels.
 */
public class GameComponent {
	public int layer;
	protected Game game;
	protected Handler handler;

	public void setGame(Game game) {
		this.game = game;
		this.handler = game.gameHandler;
	}

	public void loadContent() {
	}

	public void update() {
	}

	public void draw(Canvas c) {
	}

	public void tap(float x, float y) {
	}

	public void tapUp(float x, float y) {
	}
}
