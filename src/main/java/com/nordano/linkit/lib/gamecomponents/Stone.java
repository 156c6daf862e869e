/*
 * Holds a stone's current direction and its start direction from the level file; loadContent
 * restores the direction and clears the hint mark. Connective sets the linked flag. A press inside
 * the stone makes GameEx unselect the others and marks a touch in progress. The release acts only
 * if the touch began on this stone, ends inside it and no general connection is on. draw paints a
 * gold hint ring, then a body that is green when linked, orange for the starting stone or blue
 * otherwise, and a white pointer in its direction.
 */
package com.nordano.linkit.lib.gamecomponents;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nordano.linkit.lib.GameEx;

/**
 * A stone sends the link on in its direction. A tap turns it a quarter clockwise; a tap on the
 * starting stone starts the connection instead. No stone turns while a connection runs.
 */
public class Stone extends Cell {
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GameEx gameEx;
	public final int id;
	private final int startDirection;
	public int direction; // 0 up, 1 right, 2 down, 3 left
	public boolean stoneSelected, touchOnComponent, touchInProgress;
	public boolean linked, hinted;
	private boolean generalConnectionOn;

	public Stone(GameEx game, int id, int col, int row, int direction) {
		super(col, row);
		this.gameEx = game;
		this.id = id;
		this.startDirection = direction;
		this.direction = direction;
	}

	@Override
	public void loadContent() {
		initToStart();
	}

	public void initToStart() {
		direction = startDirection;
		hinted = false;
	}

	public void ClearConnection() {
		linked = false;
	}

	public void setGeneralConnectionOn(boolean on) {
		generalConnectionOn = on;
	}

	public boolean eq(Stone stone) {
		return stone != null && stone.id == id;
	}

	public void showHint() {
		hinted = true;
	}

	@Override
	public void tap(float x, float y) {
		if (rectPix.contains((int) x, (int) y)) {
			gameEx.setAllUnselected(this);
			stoneSelected = touchOnComponent = touchInProgress = true;
		}
	}

	@Override
	public void tapUp(float x, float y) {
		if (touchInProgress && !generalConnectionOn && rectPix.contains((int) x, (int) y)) {
			if (gameEx.centralStone == this) {
				gameEx.notifyHelp_StartingStoneTouched();
				gameEx.StartConnection();
			} else {
				// This is a quarter turn clockwise, and 3 (left) wraps to 0 (up).
				direction = (direction + 1) % 4;
				gameEx.notifyHelp_BasicStoneRotated();
			}
		}
		// These flags are cleared on every release, inside the stone or not, so a later release
		// cannot act without a new press on this stone.
		touchInProgress = touchOnComponent = false;
	}

	@Override
	public void draw(Canvas c) {
		float x = rectPix.exactCenterX(), y = rectPix.exactCenterY(), r = rectPix.width() * 0.35f;
		if (hinted) {
			paint.setColor(0xFFFFD700);
			c.drawCircle(x, y, rectPix.width() * 0.48f, paint);
		}
		paint.setColor(linked ? 0xFF2ECC40 : gameEx.centralStone == this ? 0xFFFF851B : 0xFF3A7BD5);
		c.drawCircle(x, y, r, paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(r / 4);
		c.drawLine(x, y, x + DX[direction] * r * 1.3f, y + DY[direction] * r * 1.3f, paint);
	}
}
