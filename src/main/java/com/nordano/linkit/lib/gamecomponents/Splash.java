/*
 * Decodes its image itself, outside BitmapManager's cache, when the component is built, so
 * Settings.gameResources must already be set.
 */
package com.nordano.linkit.lib.gamecomponents;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.nordano.lib.game.GameComponent;
import com.nordano.linkit.lib.R;
import com.nordano.linkit.lib.Settings;

/**
 * The start screen image, stretched over the screen until the menu opens.
 */
public class Splash extends GameComponent {
	private Bitmap image = BitmapFactory.decodeResource(Settings.gameResources, R.drawable.splash);

	@Override
	public void draw(Canvas c) {
		if (image != null)
			c.drawBitmap(image, null, new Rect(0, 0, c.getWidth(), c.getHeight()), null);
	}

	/**
	 * After release, draw skips the image, and further calls change nothing.
	 */
	public void release() {
		if (image != null)
			image.recycle();
		image = null;
	}
}
