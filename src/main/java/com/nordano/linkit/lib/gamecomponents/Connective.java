/*
 * activate traces the link once from GameEx.centralStone. It marks stones linked, builds a Path
 * through the centres of the stones and mirrors it meets, then starts a countdown of SHOW_FRAMES
 * updates. When update brings the count to zero, a full link records the level with the hint
 * groups used and opens the level list, and any other link calls StopConnection. The board
 * background is drawn here, under the path.
 */
package com.nordano.linkit.lib.gamecomponents;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.nordano.lib.game.GameComponent;
import com.nordano.lib.managers.BitmapManager;
import com.nordano.linkit.lib.GameEx;
import com.nordano.linkit.lib.R;
import com.nordano.linkit.lib.Settings;

/**
 * The level board and the link on it. The link runs from the starting stone along each stone's
 * direction, turned by mirrors, until it hits nothing more or a stone already linked. After it
 * has been shown, a link through every stone completes the level; any other is dropped.
 */
public class Connective extends GameComponent {
	private static final int SHOW_FRAMES = 30;
	private static final int MAX_STEPS = 100; // ends a link caught between mirrors
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GameEx gameEx;
	private final Path path = new Path();
	private int framesLeft;
	private boolean allLinked;

	public Connective(GameEx game) {
		this.gameEx = game;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(0xFFFFD700);
	}

	public boolean isRunning() {
		return framesLeft > 0;
	}

	public void activate() {
		Stone stone = gameEx.centralStone;
		// linked starts at 1 because the starting stone counts toward the total, which is compared
		// with the number of stones.
		int col = stone.col, row = stone.row, direction = stone.direction, linked = 1;
		stone.linked = true;
		path.reset();
		path.moveTo(stone.rectPix.exactCenterX(), stone.rectPix.exactCenterY());
		for (int step = 0; step < MAX_STEPS; step++) {
			col += Cell.DX[direction];
			row += Cell.DY[direction];
			if (!Cell.isOnGrid(col, row))
				break;
			Cell cell = cellAt(col, row);
			if (cell instanceof Stone) {
				stone = (Stone) cell;
				// Reaching a stone that is already linked ends the walk, so a loop back to an
				// earlier stone is never counted twice.
				if (stone.linked)
					break;
				stone.linked = true;
				linked++;
				direction = stone.direction;
			} else if (cell instanceof Mirror) {
				direction = ((Mirror) cell).reflect(direction);
			} else {
				// Empty cells add no point to the path; the line runs straight across them to the
				// next stone or mirror.
				continue;
			}
			path.lineTo(cell.rectPix.exactCenterX(), cell.rectPix.exactCenterY());
		}
		int stones = 0;
		for (GameComponent gc : gameEx.gameComponents)
			if (gc instanceof Stone)
				stones++;
		allLinked = linked == stones;
		framesLeft = SHOW_FRAMES;
	}

	private Cell cellAt(int col, int row) {
		for (GameComponent gc : gameEx.gameComponents)
			if (gc instanceof Cell && ((Cell) gc).col == col && ((Cell) gc).row == row)
				return (Cell) gc;
		return null;
	}

	public void clearConnection() {
		framesLeft = 0;
		path.reset();
		for (GameComponent gc : gameEx.gameComponents) {
			if (gc instanceof Stone) {
				((Stone) gc).ClearConnection();
				((Stone) gc).setGeneralConnectionOn(false);
			}
		}
	}

	@Override
	public void loadContent() {
		clearConnection();
	}

	@Override
	public void update() {
		// With activate setting 30, the 30th update after it brings the count to 0 and decides the
		// outcome exactly once; at 0, nothing more happens.
		if (framesLeft > 0 && --framesLeft == 0) {
			if (allLinked) {
				Settings.levelCompleted(gameEx.numberPlan, gameEx.lastShownHintGroup + 1);
				gameEx.showLevels();
			} else {
				gameEx.StopConnection();
			}
		}
	}

	@Override
	public void draw(Canvas c) {
		BitmapManager.getInstance().drawBitmap(c, R.drawable.menu_levels_bg, 0, 0);
		c.drawPath(path, paint);
	}
}
