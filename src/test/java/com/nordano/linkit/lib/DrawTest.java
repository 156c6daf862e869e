package com.nordano.linkit.lib;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.nordano.lib.game.GameComponent;
import com.nordano.linkit.lib.gamecomponents.Bubbles;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest extends GameTestBase {

	@Test
	public void eachScreenDrawsItsArt() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		game = activity.game;
		assertEquals(0xFF3A7BD5, screenPixel(160, 240)); // the splash
		startAtMenu("1");
		assertEquals(0xFF2E9E4F, screenPixel(105, 205)); // Play
		openList();
		assertEquals(0xFF2E9E4F, screenPixel(40, 170)); // level 1 completed
		assertEquals(0xFF6B6B6B, screenPixel(60, 350)); // level 13 locked
		tapLevel(1);
		assertEquals(0xFFFF851B, screenPixel(28, 84)); // the starting stone
		tapStone(1);
		assertEquals(0xFF2ECC40, screenPixel(28, 84)); // linked
	}

	/**
	 * Draws the screen as GameEx.draw does, layer by layer, and reads one pixel. The bubbles,
	 * drifting at random, are left out.
	 */
	private int screenPixel(int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int layer = 0; layer <= 3; layer++)
			for (GameComponent component : game.gameComponents)
				if (component.layer == layer && !(component instanceof Bubbles))
					component.draw(canvas);
		return bitmap.getPixel(x, y);
	}
}
