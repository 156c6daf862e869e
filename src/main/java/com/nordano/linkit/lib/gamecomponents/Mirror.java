/*
 * Holds a mirror's current tilt and its tilt from the level file, which loadContent restores.
 * reflect maps the direction the link travels in to its new direction.
 */
package com.nordano.linkit.lib.gamecomponents;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nordano.linkit.lib.GameEx;

/**
 * A mirror turns the link: type 0 stands as '/', type 1 as '\'. A tap turns it from one to the
 * other while no connection runs.
 */
public class Mirror extends Cell {
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GameEx gameEx;
	private final int startType;
	public int type;

	public Mirror(GameEx game, int col, int row, int type) {
		super(col, row);
		this.gameEx = game;
		this.startType = type;
		this.type = type;
	}

	@Override
	public void loadContent() {
		reinit();
	}

	public void reinit() {
		type = startType;
	}

	public int reflect(int direction) {
		// With directions 0 up, 1 right, 2 down and 3 left, '/' swaps up with right and down with
		// left by XOR 1, so right (1) becomes up (0). '\' uses 3 minus the direction, so right (1)
		// becomes down (2).
		return type == 0 ? direction ^ 1 : 3 - direction;
	}

	@Override
	public void tap(float x, float y) {
		if (rectPix.contains((int) x, (int) y) && !gameEx.connective.isRunning())
			type = 1 - type;
	}

	@Override
	public void draw(Canvas c) {
		int inset = rectPix.width() / 6;
		paint.setColor(0xFFE0E0E0);
		paint.setStrokeWidth(inset / 2f);
		if (type == 0)
			c.drawLine(rectPix.left + inset, rectPix.bottom - inset, rectPix.right - inset, rectPix.top + inset, paint);
		else
			c.drawLine(rectPix.left + inset, rectPix.top + inset, rectPix.right - inset, rectPix.bottom - inset, paint);
	}
}
