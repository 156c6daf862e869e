/*
 * Builds a paged grid of level buttons. The constructor reads level ids from the XML config,
 * keeping only levels whose height fits the screen, then lays out one LevelItem per kept level
 * plus two arrow items. updateStatuses sets each button's status and hint count from the
 * comma-separated Settings.completedLevels string and picks the starting page. draw paints only
 * the current page. tap records the touch-down point, and tapUp acts only when the release lands
 * on that same button, either posting the level's plan id to the handler or turning the page.
 * Consts.maxLevelOnPage is used as cumulative level counts per page.
 */
package com.nordano.linkit.lib;

import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;

import com.nordano.lib.game.GameComponent;
import com.nordano.lib.managers.BitmapManager;
import com.nordano.lib.utils.Screen;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class Selector extends GameComponent {
	/**
	 * Ratio of horizontal screen density to 240; below 1 the arrow row moves to the top (y 10)
	 * instead of the bottom (y 430).
	 */
	private final float DENSITY_FACTOR = Screen.screenDensityX  / 240.0f;
	private final int bgRef = R.drawable.menu_levels_bg;
	public static final int COMPLETED = 1;
	public static final int UNLOCKED = 2;
	public static final int LOCKED = 3;
	public static final int PAID = 4;
	
	protected int[] levels; //plan ids of the levels that fit the screen, read from the config
	
	private final LevelItem[] arrowsBtn; //left&right page buttons
	public int[] levelStatus;  //status of every available level
	protected LevelItem[] levelBtn; //array with available levels for currently selected planSet 
		
	
	protected BitmapManager bm; //reference to LinkIt app BitmapManager instance
	private Point lastTouchDown = new Point();
	protected int maxPage, maxActiveLevel; //maxPage - max available pages of levels, maxActiveLevel - available levels
	private int currPage = 1; //currently selected page with levels
	public String currentPageString = "1";
	private TextPaint textPaint = null;
	private int arrowsX, arrowsY;
    private boolean wasInitialised = false;
    
    private Message changeAdsVisibilityMsg = new Message();   
	
	public Selector(GameEx game) {
		// Upper bound used only to size levels before the config is read;
		// getRelevantPlansFromConfig then lowers it to the number of kept levels, so every array
		// allocated afterwards matches that count.
		maxActiveLevel = 209;
		setGame(game);		
		arrowsX = 20;
		arrowsY = (DENSITY_FACTOR < 1.0f) ? 10 : 430;
		
		bm = BitmapManager.getInstance();		
		
		levels = new int[maxActiveLevel];
		
		// A parse failure is only logged; maxActiveLevel still becomes the number of levels read
		// so far, because that count is assigned in a finally block.
		try {
			getRelevantPlansFromConfig();
		} catch (XmlPullParserException e) {
			Log.i("LinkIt", e.getMessage());
		} catch (IOException e) {
			Log.i("LinkIt", e.getMessage());
		}
		
		bm.addBitmap(bgRef);
		//load static images into memory
		bm.addBitmap(R.drawable.levels_locked);
		bm.addBitmap(R.drawable.levels_lock);
		bm.addBitmap(R.drawable.levels_completed);
		bm.addBitmap(R.drawable.level_completed_star);
		bm.addBitmap(R.drawable.level_completed_star_empty);
        
		bm.addBitmap(R.drawable.levels_uncompleted);
        bm.addBitmap(R.drawable.levels_selected); 
        bm.addBitmap(R.drawable.levels_arrow_left);
        bm.addBitmap(R.drawable.levels_arrow_right);

        //initialize paint        
        textPaint = new TextPaint();        
        textPaint.setTypeface(Settings.MAIN_FONT);
	    textPaint.setColor(Settings.gameResources.getColor(R.color.text_color));
	    textPaint.setAntiAlias(true);
	    textPaint.setTextSize(Screen.dipToPixel_Y(36.0f));    
	    
	    //evaluate maxPage
	    maxPage = 1;
	    // Scans the cumulative page limits from the last one; the first limit below maxActiveLevel
	    // puts the remaining levels on the next page. For example, with limits {12, 24, 36} and 30
	    // levels, 30 > 24 at i = 2, so maxPage = 3; with 10 levels no limit is passed and maxPage
	    // stays 1.
	    for (int i = Consts.maxLevelOnPage.length; i > 0 ; i--) {
	    	if (maxActiveLevel > Consts.maxLevelOnPage[i-1]) {
	    		maxPage = i + 1;
	    		break;
	    	}
	    }
	    
	    levelStatus = new int[maxActiveLevel];
	    levelBtn = new LevelItem[maxActiveLevel];
	    initLevelItems();
	    // The right arrow's hit area sits 240 units to the right of the left one, on the same row.
	    arrowsBtn = new LevelItem[] { 
	    		new LevelItem(bm, arrowsX, arrowsY, 0,0),
	    		new LevelItem(bm, arrowsX + 240, arrowsY, 0,0)
	    };	
	    
	    // Statuses need levelBtn filled, so this call comes after initLevelItems; setting
	    // wasInitialised afterwards lets draw start painting.
	    updateStatuses();
	    wasInitialised = true;
	}
	
	/**
	 * Lays buttons out in a three-column grid per page. i runs across all pages while pageLevel
	 * restarts at 1, so each page takes levels up to its cumulative limit. For example, the fifth
	 * button on a page (pageLevel 5) lands in column 1, row 1, at x 115 and y 180.
	 */
	protected void initLevelItems() {
		int pageLevel;
	    for (int page = 1, i = 0; page <= maxPage ; page++) {
	    	for (pageLevel = 1; (i < Consts.maxLevelOnPage[page-1]) && (i < maxActiveLevel); ) {
	    		levelBtn[i] = new LevelItem(bm, 
	    				((pageLevel-1) % 3) * 80 + 35, ((pageLevel-1) / 3) * 60 + 120, 
	    				page, levels[i]);	
	    		i++;
	    		pageLevel++;
	    	}			
		}
	}
	
	private void playHitButtonSound() {
		game.gameThread.playShortSound(
				R.raw.button_click, 1f);		
	}
		
	@Override
	public void loadContent() {		
		super.loadContent();
	}	
	
	public void updateStatuses() {
		// Entries look like "12" or "12*3": the number is a 1-based level position and the part
		// after '*' is the hints used. So "12*3" marks index 11 COMPLETED with usedHints 3.
		final String[] levelsStr = Settings.completedLevels.split(",");		
		int lastCompletedLevel = -1;
		int i, j;
		
		 //init completed from string	 		
		for (i = 0; i < levelsStr.length; i++) {	
			try {
				String s = levelsStr[i].trim();
				if (s.length() == 0 || s == "") continue;
				
				String usedHintsAmount = "0";
				j=s.indexOf("*");					
				if (j >= 0) {
					usedHintsAmount = s.substring(j+1).trim();
					s = s.substring(0,j).trim();
				}
				int currLevel = Integer.parseInt(s) - 1;
				
				if (currLevel >= 0 && currLevel < maxActiveLevel) {
					// lastCompletedLevel keeps the highest completed index not above
					// MAX_FREE_LEVEL; it drives both unlocking and the start page.
					if (currLevel > lastCompletedLevel && currLevel <= Consts.MAX_FREE_LEVEL){
						lastCompletedLevel = currLevel;
					}		
					
					levelStatus[currLevel] = COMPLETED;
					if (usedHintsAmount != "") {
						try {
							levelBtn[currLevel].usedHints = Integer.parseInt(usedHintsAmount);						
						} catch (Exception e) {
							levelBtn[currLevel].usedHints = 0;
						}
					}					
				}	
			} catch (Exception e) {
				// A malformed entry is logged and skipped, so the remaining entries are still
				// applied.
				Log.w("Link It", "updateStatuses level failed: Settings.completedLevels = " + Settings.completedLevels);
			}
		}
		
		// Order matters. A level stays open if it is at most one past lastCompletedLevel or below
		// MAX_UNLOCKED_LEVEL, and is LOCKED otherwise. Any index at or above MAX_FREE_LEVEL then
		// becomes PAID, overriding even COMPLETED. levelStatus is not cleared between calls, so a
		// COMPLETED mark from an earlier call persists.
		for (i = 0; i < maxActiveLevel; i++) {	
			if (i > lastCompletedLevel + 1 && i >= Consts.MAX_UNLOCKED_LEVEL) { //одно +1, так как плавно открываем уровни
				levelStatus[i] = LOCKED;
			} else if (levelStatus[i] != COMPLETED) {
				levelStatus[i] = UNLOCKED;
			}
			
			if (i >= Consts.MAX_FREE_LEVEL) {
				levelStatus[i] = PAID;
			}
			
			if (levelBtn[i] != null) levelBtn[i].SetStatus(levelStatus[i]);
		}	
		
		currPage = 1;
        currentPageString = "1";
	    // The start page is the one after the highest cumulative limit that lastCompletedLevel
	    // reaches; with nothing completed (-1) it stays 1.
	    for (i = Consts.maxLevelOnPage.length; i > 0 ; i--) {
	    	if (lastCompletedLevel >= Consts.maxLevelOnPage[i-1]) {
	    		currPage = i+1;
	            currentPageString = Integer.toString(getCurrPage());
	    		break;
	    	}
	    }	
	}		
	
	@Override
	public void update() {
		super.update();
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn until the constructor has finished, since wasInitialised is set last.
		if (bm != null && canvas != null && wasInitialised) {
			bm.drawBitmap(canvas, bgRef, 0,0);
			for (int i = 0; i < maxActiveLevel; i++) {
    			if (getCurrPage() == levelBtn[i].page) 
    				levelBtn[i].DrawButton(canvas, textPaint, i + 1);
    		}
    		if (getCurrPage() > 1) bm.drawBitmap(canvas, R.drawable.levels_arrow_left, arrowsBtn[0].xDip, arrowsBtn[0].yDip);
    		if (getCurrPage() < maxPage) bm.drawBitmap(canvas, R.drawable.levels_arrow_right, arrowsBtn[1].xDip, arrowsBtn[1].yDip);
    		bm.drawText(canvas, textPaint, arrowsX + 132, arrowsY + 35, currentPageString);
		}		
	}
	
	public void tap(float x, float y) {
		// The touch-down point is kept for tapUp to compare against. At most one level button and
		// one arrow are marked pressed per tap.
		lastTouchDown.set((int)x, (int)y);
		for (int i = 0; i < maxActiveLevel; i++) {
			if (levelBtn[i].page == getCurrPage() && levelBtn[i].destRectPix.contains((int)x, (int)y)) {
				levelBtn[i].pressed = true;
				playHitButtonSound();
				break;
			}
		}
		
		for (int i = 0; i < 2; i++) {
			if (arrowsBtn[i].destRectPix.contains((int)x, (int)y)) {
				arrowsBtn[i].pressed = true;
				playHitButtonSound();
				break;
			}
		}
	}
	
	public void tapUp(float x, float y) {
		// Without a handler no choice or page change can be reported, so the release is ignored
		// entirely, including clearing pressed flags.
		if (handler == null) return;
		
		for (int i = 0; i < maxActiveLevel; i++) {
			levelBtn[i].pressed = false;
			if (!levelBtn[i].IsLocked() && levelBtn[i].page == getCurrPage()) {
				if (levelBtn[i].destRectPix.contains((int)x, (int)y)) {
					// A release counts as a click only if the press started inside the same
					// button, so dragging from one button onto another opens nothing.
					boolean hitSameButton = levelBtn[i].destRectPix.contains(lastTouchDown.x, lastTouchDown.y);
					try {						
			    		if (hitSameButton) {
			    			Message msg = new Message();
			    			// Uses what 10 for paid levels and 8 otherwise; arg1 carries the
			    			// config plan id, not the displayed number i + 1.
			    			if (levelBtn[i].IsPaid())
			    				msg.what = 10;
			    			else
			    				msg.what = 8;	
			    			msg.arg1 = levelBtn[i].planId;
			    			handler.sendMessage(msg);
							break;
						} 					
						
				    } catch (Exception e) {	     	 	    
				        
				    }					
				}
			}
		}
		for (int i = 0; i < 2; i++) {
			arrowsBtn[i].pressed = false;
			if (arrowsBtn[i].destRectPix.contains((int)x, (int)y)) {
				if (arrowsBtn[i].destRectPix.contains(lastTouchDown.x, lastTouchDown.y)) {
					// The page moves only within 1..maxPage; the page label is refreshed after any
					// arrow click that both started and ended on the arrow.
					if (i == 0 && getCurrPage() > 1) {
						changeCurrentPage(-1);						
					} else if (i == 1 && getCurrPage() < maxPage) {
						changeCurrentPage(1);						
					}
		            
		            currentPageString = Integer.toString(getCurrPage());
				}	
			}
		}
	}
	
	/**
	 * Adds the page delta. arg1 becomes 0 when the page's lowest item plus 50 dip would pass the
	 * screen height, else 1. The reused message goes straight to handleMessage, so it runs
	 * synchronously on the calling thread instead of being queued like the level message.
	 */
	private void changeCurrentPage(int page) {
		currPage += page;
		changeAdsVisibilityMsg.what = 106;		
		changeAdsVisibilityMsg.arg1 = (getCurrPageMaxYDip() + 50 > Screen.screenHeightDip) ? 0 : 1; //hide/show ads
		Log.d("Link It", "getCurrPageMaxYDip() = " + getCurrPageMaxYDip());
		Log.d("Link It", "Screen.screenHeightDip = " + Screen.screenHeightDip);
		Log.d("Link It", "changeAdsVisibilityMsg.arg1 = " + changeAdsVisibilityMsg.arg1);
		handler.handleMessage(changeAdsVisibilityMsg);
	}
	
	private int getCurrPage() {
		return currPage ;
	}
	
	/**
	 * Returns the bottom of the current page in dip: the larger of getButtonYDip for the page's
	 * last button and the left arrow's bottom edge. The last button's index is the smaller of
	 * maxActiveLevel and the page's cumulative limit, minus one. A missing item or any exception
	 * leaves the default 480.
	 */
	public int getCurrPageMaxYDip() {
		int y = 480;
		try {
			int lastLevelsNum  = Math.min(maxActiveLevel, Consts.maxLevelOnPage[getCurrPage()-1]);
			y = (levelBtn[lastLevelsNum-1] != null && arrowsBtn[0] != null) ? Math.max(levelBtn[lastLevelsNum-1].getButtonYDip(),
					arrowsBtn[0].yDip + Screen.pixelToDip_Y(bm.getBitmapHeight(R.drawable.levels_arrow_left))) : 480;
		} catch (Exception e) {
		        	
		}
		return y;
	}	
	
	private void getRelevantPlansFromConfig() throws XmlPullParserException, IOException {
		// A level is kept only if its id is positive and the screen height exceeds its height
		// minus this tolerance. A missing height reads as -1, which passes for any positive screen
		// height.
		int heightToleranceDip = 15;
		
	    XmlResourceParser parser = game.context.getResources().getXml(R.xml.config);
	    int currentLevelNum = 0;
		try {
	        parser.next();
	        int eventType = parser.getEventType();
    		// Reading stops at the end of the document or once levels is full.
    		while ((eventType != XmlResourceParser.END_DOCUMENT) && currentLevelNum < maxActiveLevel) {
    			if(eventType == XmlResourceParser.START_TAG) {    				
    				if(parser.getName().equals("level")) {
    					int currentLevelId = parser.getAttributeIntValue(null, "id", -1);
    					int currentLevelHeight = parser.getAttributeIntValue(null, "height", -1);
    					
    					//keep only levels that fit the screen height
    					if (currentLevelId > 0 && Screen.screenHeightDip > currentLevelHeight - heightToleranceDip) {
    						levels[currentLevelNum++] = currentLevelId;
    					}
    				}    				
    			}    			
    			eventType = parser.next();
    		}    		
		} finally {
		    // Placed in finally so the count is stored and the parser closed even when parsing
		    // throws.
		    maxActiveLevel = currentLevelNum;
	        parser.close();  			
	    } 		
	}
}
