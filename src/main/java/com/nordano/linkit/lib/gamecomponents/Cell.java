package com.nordano.linkit.lib.gamecomponents;

import android.graphics.Rect;

import com.nordano.lib.game.GameComponent;
import com.nordano.lib.utils.Screen;

/**
 * A stone or mirror on the level grid of 6 columns and 8 rows, 48 dip a cell.
 */
public class Cell extends GameComponent {
	public static final int SIZE = 48, LEFT = 16, TOP = 60, COLUMNS = 6, ROWS = 8;
	// steps of the directions 0 up, 1 right, 2 down, 3 left
	public static final int[] DX = { 0, 1, 0, -1 }, DY = { -1, 0, 1, 0 };

	public final int col, row;
	public final Rect rectPix;

	public Cell(int col, int row) {
		this.col = col;
		this.row = row;
		layer = 2;
		rectPix = new Rect(Screen.dipToPixel_X(LEFT + col * SIZE), Screen.dipToPixel_Y(TOP + row * SIZE),
				Screen.dipToPixel_X(LEFT + (col + 1) * SIZE), Screen.dipToPixel_Y(TOP + (row + 1) * SIZE));
	}

	public int getMaxYDip() {
		return TOP + (row + 1) * SIZE;
	}

	public static boolean isOnGrid(int col, int row) {
		return col >= 0 && col < COLUMNS && row >= 0 && row < ROWS;
	}
}
