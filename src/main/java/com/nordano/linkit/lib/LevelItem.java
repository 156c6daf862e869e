/*
 * Models one level button on the level selector: its position in dip, its page and plan id, and
 * its drawing through a BitmapManager. SetStatus picks the base image from the locked or completed
 * state. DrawButton then paints an optional pressed highlight, the base image, the level number,
 * stars for completed levels according to hints used, and a lock overlay for locked levels. The
 * destination rectangle is computed once in the constructor, so changing xDip or yDip later moves
 * the text, stars and lock but not the button image.
 */
package com.nordano.linkit.lib;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import com.nordano.lib.managers.BitmapManager;
import com.nordano.lib.utils.Screen;

public class LevelItem {
	/**
	 * Base image id. It stays 0 until SetStatus is called, and DrawButton draws nothing while it
	 * is 0.
	 */
	protected int ref;
	protected int refLock = R.drawable.levels_lock;
	private int refPressed = R.drawable.levels_selected;
	public int CurrentRef;
	private boolean completed;
	private boolean locked;

	private int refStar = R.drawable.level_completed_star;
	private int refStar_Empty = R.drawable.level_completed_star_empty;

	public int usedHints = 0;

	public boolean pressed = false;

	private Rect sourceRectPix = new Rect();
	public Rect destRectPix = new Rect();

	public int xDip;
	public int yDip;

	public int page;

	public int planId;
	
	protected BitmapManager bm;

	private int w, h;
	private double size_factor;
	

	public LevelItem(BitmapManager bm, int x, int y, int _page, int _planId) {
		this.bm = bm;
		this.planId = _planId;
		this.page = _page;
		this.xDip = x;
		this.yDip = y;

		// Sizes come from the completed image; if the manager throws, they fall back to 69x65 dip
		// converted to pixels.
		try {
			w =  bm.getBitmapWidth(R.drawable.levels_completed);
			h =  bm.getBitmapHeight(R.drawable.levels_completed);
		}
		catch ( Exception ex) {
			w = Screen.dipToPixel_X(69.0f);
			h = Screen.dipToPixel_Y(65.0f);
		}

		// 69x65
		size_factor = 72.0/w;
		sourceRectPix.set(0, 0, w , h);

		// size_factor is 72/w, so the width is always about 72 dip whatever w is, and the height
		// is scaled by the same factor. For example, a 69x65 bitmap gives 72 by (int)(1.043*65)=67
		// dip, then converted to pixels.
		destRectPix.set(Screen.dipToPixel_X(xDip), Screen
				.dipToPixel_Y(yDip), Screen
				.dipToPixel_X(xDip + (int) (size_factor * w)), Screen
				.dipToPixel_Y(yDip + (int) (size_factor * h)));
	}

	/**
	 * Selector.LOCKED means locked, Selector.COMPLETED completed, anything else uncompleted. Any
	 * pressed highlight is cleared.
	 */
	public void SetStatus(int status){
		this.locked = (status == Selector.LOCKED);
		this.completed = (status == Selector.COMPLETED);

		// set image
		if (locked) {
			ref = R.drawable.levels_locked;
		} else if (completed) {
			ref = R.drawable.levels_completed;
		} else {
			ref = R.drawable.levels_uncompleted;
		}
		pressed = false;
	}
	
	public boolean GetCompleted(){
		return completed;
	}
	
	public boolean IsLocked(){
		return locked;
	}
	
	public boolean IsPaid(){
		return false;
	}

	public void DrawButton(Canvas c, TextPaint textPaint, int ind) {
		if (bm != null && ref != 0) {
			// The highlight is drawn first, so the base image is painted over it.
			if (pressed)
				bm.drawBitmap(c, refPressed, sourceRectPix, destRectPix);
			bm.drawBitmap(c, ref, sourceRectPix, destRectPix);
			int textHeightOffset = -5;
			int textWidthOffset = 0;

			// shift the level number right depending on its digit count
			int textWidth = 12;
			// Fewer digits shift the number further right. For example, ind 5 gives 12+7+5+4=28,
			// ind 42 gives 21, ind 150 gives 16, and ind 250 gives 12.
			textWidth += (ind<10 ? 7 : 0) + (ind < 100 ? 5 : 0) + (ind<200 ? 4 : 0);

			bm.drawText(c, textPaint, xDip + textWidthOffset + textWidth,
					yDip + textHeightOffset + 50,
					Integer.toString(ind));

			// Stars appear only on completed items, while the lock check below runs for every
			// item.
			if (completed)
				drawStars(c);
			drawPaidOrLockButton(c);
		}
	}

	protected void drawPaidOrLockButton(Canvas c)
	{
		if (IsLocked())
		{
		   bm.drawBitmap(c, refLock, xDip, yDip);
		}
	}

	protected void drawStars(Canvas c) {
		int star_w_1 = 11;
		int star_w_2 = 16;
		int star_h = 39;

		// A usedHints value of 0, 1, 2 or 3 gives three, two, one or zero filled stars, with the
		// rest drawn empty; any other value draws no stars.
		switch (usedHints) {
			case 0:
				bm.drawBitmap(c, refStar, xDip + star_w_1, yDip + star_h);
				bm.drawBitmap(c, refStar, xDip + star_w_1 + star_w_2, yDip + star_h);
				bm.drawBitmap(c, refStar, xDip + star_w_1 + star_w_2 * 2, yDip + star_h);
				break;

			case 1:
				bm.drawBitmap(c, refStar, xDip + star_w_1, yDip + star_h);
				bm.drawBitmap(c, refStar, xDip + star_w_1 + star_w_2, yDip + star_h);
				bm.drawBitmap(c, refStar_Empty, xDip + star_w_1 + star_w_2 * 2, yDip + star_h);
				break;

			case 2:
				bm.drawBitmap(c, refStar, xDip + star_w_1, yDip + star_h);
				bm.drawBitmap(c, refStar_Empty, xDip + star_w_1 + star_w_2, yDip + star_h);
				bm.drawBitmap(c, refStar_Empty, xDip + star_w_1 + star_w_2 * 2, yDip + star_h);
				break;

			case 3:
				bm.drawBitmap(c, refStar_Empty, xDip + star_w_1, yDip + star_h);
				bm.drawBitmap(c, refStar_Empty, xDip + star_w_1 + star_w_2, yDip + star_h);
				bm.drawBitmap(c, refStar_Empty, xDip + star_w_1 + star_w_2 * 2, yDip + star_h);
				break;
		}
	}
	
	//bottom edge of the button in dip
	public int getButtonYDip(){
		// Uses the same scaled height as the destination rectangle. For example, yDip 100 with a
		// 69x65 bitmap gives 100+67=167.
		return yDip + (int) (size_factor * h);
	}

}
