/*
 * Keeps eight bubbles in parallel pixel arrays of x, y and radius. Each update lifts a bubble by a
 * quarter of its radius, so bigger bubbles rise faster. A bubble that has fully left the top is
 * placed again just below the bottom.
 */
package com.nordano.linkit.lib.gamecomponents;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nordano.lib.game.GameComponent;
import com.nordano.lib.utils.Screen;
import com.nordano.linkit.lib.GameEx;

import java.util.Random;

/**
 * A few translucent bubbles drifting up the screen, the larger ones faster.
 */
public class Bubbles extends GameComponent {
	private static final int COUNT = 8;
	private final Random random = new Random();
	private final float[] x = new float[COUNT], y = new float[COUNT], radius = new float[COUNT];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Bubbles(GameEx game) {
		paint.setColor(0x5587CEEB);
		for (int i = 0; i < COUNT; i++)
			place(i, random.nextInt(Screen.dipToPixel_Y(Screen.screenHeightDip) + 1));
	}

	private void place(int i, float top) {
		// The radius is 4 to 15 dip and x spans the 320-dip layout width; y is set so the circle's
		// top sits at the given pixel.
		radius[i] = Screen.dipToPixel_X(4 + random.nextInt(12));
		x[i] = Screen.dipToPixel_X(random.nextInt(320));
		y[i] = top + radius[i];
	}

	@Override
	public void update() {
		for (int i = 0; i < COUNT; i++) {
			y[i] -= radius[i] / 4;
			if (y[i] < -radius[i])
				place(i, Screen.dipToPixel_Y(Screen.screenHeightDip));
		}
	}

	@Override
	public void draw(Canvas c) {
		for (int i = 0; i < COUNT; i++)
			c.drawCircle(x[i], y[i], radius[i], paint);
	}
}
