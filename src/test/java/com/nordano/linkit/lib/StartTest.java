/*
 * Checks how the game starts: a real game thread carries it from the splash to the menu, and the
 * level selector is built from the level config and the saved progress. Other tests cover list
 * paging with the ad slot and a shorter screen dropping levels.
 */
package com.nordano.linkit.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.nordano.linkit.lib.gamecomponents.Bubbles;
import com.nordano.linkit.lib.gamecomponents.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class StartTest extends GameTestBase {

	@Test
	public void theGameThreadLeavesTheSplashForTheMenu() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		game = activity.game;
		assertTrue(game.gameComponents.get(0) instanceof Splash);
		// Robolectric makes no real surface, so surfaceCreated is called on each registered
		// callback directly.
		for (SurfaceHolder.Callback callback : shadowOf(game).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(game.getHolder());
		// Polls every 20 ms, up to 100 times, until the status leaves 0.
		for (int i = 0; i < 100 && game.getStatus() == 0; i++)
			Thread.sleep(20);
		game.getGameThread().setRunning(false);
		// Stopping and joining the thread keeps it from changing state while the asserts run.
		game.getGameThread().join(1000);
		// Runs the tasks the game thread posted to the main looper, which the ad slot and music
		// checks depend on.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SystemClock.uptimeMillis() > 1000);
		assertEquals(1, game.getStatus());
		assertTrue(game.gameComponents.get(0) instanceof Bubbles);
		assertTrue(game.gameComponents.get(1) instanceof MainMenu);
		assertTrue(shown(R.id.ad_slot));
		assertEquals(R.raw.bg_menu, playingMusic());
	}

	@Test
	public void playOpensTheLevelsOfTheConfig() {
		startAtMenu("");
		openList();
		assertEquals(2, game.getStatus());
		assertTrue(game.gameComponents.contains(game.getSelector()));
		int[] ids = new int[16];
		for (int i = 0; i < 16; i++)
			ids[i] = i + 1;
		assertEquals(16, game.getSelector().maxActiveLevel);
		// Only the first 16 entries are compared, matching maxActiveLevel.
		assertArrayEquals(ids, java.util.Arrays.copyOf(game.getSelector().levels, 16));
	}

	@Test
	public void savedProgressGivesStatuses() {
		// Padding and the non-number entry "x" do not stop the later entries 2 and 3 from
		// counting, and "1*2" records 2 hints for level 1.
		startAtMenu("1*2, x ,2,3");
		openList();
		int[] status = game.getSelector().levelStatus;
		assertEquals(Selector.COMPLETED, status[0]);
		assertEquals(Selector.COMPLETED, status[1]);
		assertEquals(Selector.COMPLETED, status[2]);
		assertEquals(Selector.UNLOCKED, status[3]);
		assertEquals(Selector.LOCKED, status[4]);
		assertEquals(2, game.getSelector().levelBtn[0].usedHints);
	}

	@Test
	public void arrowsPageTheListAndTheAdSlotFollows() {
		startAtMenu("");
		openList();
		assertEquals("1", game.getSelector().currentPageString);
		assertFalse(shown(R.id.ad_slot));
		// The right arrow at (280, 30) goes to the next page and the left arrow at (40, 30) goes
		// back; the ad slot is hidden only on page 1.
		tap(280, 30);
		assertEquals("2", game.getSelector().currentPageString);
		assertTrue(shown(R.id.ad_slot));
		tap(40, 30);
		assertEquals("1", game.getSelector().currentPageString);
		assertFalse(shown(R.id.ad_slot));
	}

	@Test
	@Config(qualifiers = "h420dp")
	public void levelsTallerThanTheScreenAreLeftOut() {
		startAtMenu("");
		// At 420dp two of the 16 levels are dropped, level 9 among them, so index 8 holds level
		// 10.
		assertEquals(14, game.getSelector().maxActiveLevel);
		assertEquals(10, game.getSelector().levels[8]);
		openList();
		tapLevel(1);
		assertEquals(3, game.getStatus());
	}
}
