/*
 * Caches decoded drawables in one process-wide instance keyed by resource id, and draws them at
 * dip positions converted through Screen. setResources must be called before the first addBitmap,
 * as Game's constructor does. Every size and draw call goes through addBitmap, so the first use of
 * an id decodes it and later uses reuse the cached Bitmap.
 */
package com.nordano.lib.managers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import com.nordano.lib.utils.Screen;

import java.util.HashMap;

/**
 * Decodes each drawable once and draws it; positions are in dip, sizes in pixels.
 */
public class BitmapManager {
	private static BitmapManager instance;
	private final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	private Resources resources;

	public static synchronized BitmapManager getInstance() {
		if (instance == null)
			instance = new BitmapManager();
		return instance;
	}

	public void setResources(Resources resources) {
		this.resources = resources;
	}

	public synchronized Bitmap addBitmap(int resId) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null) {
			// If decoding fails, null is stored, and later lookups for that id decode again.
			bitmap = BitmapFactory.decodeResource(resources, resId);
			bitmaps.put(resId, bitmap);
		}
		return bitmap;
	}

	public int getBitmapWidth(int resId) {
		return addBitmap(resId).getWidth();
	}

	public int getBitmapHeight(int resId) {
		return addBitmap(resId).getHeight();
	}

	public void drawBitmap(Canvas c, int resId, Rect src, Rect dst) {
		c.drawBitmap(addBitmap(resId), src, dst, null);
	}

	public void drawBitmap(Canvas c, int resId, int xDip, int yDip) {
		c.drawBitmap(addBitmap(resId), Screen.dipToPixel_X(xDip), Screen.dipToPixel_Y(yDip), null);
	}

	public void drawText(Canvas c, TextPaint paint, int xDip, int yDip, String text) {
		c.drawText(text, Screen.dipToPixel_X(xDip), Screen.dipToPixel_Y(yDip), paint);
	}
}
