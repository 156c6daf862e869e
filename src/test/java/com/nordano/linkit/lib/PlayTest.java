/*
 * Drives the game through taps, button clicks and back presses, then checks the status code (2 on
 * the level list, 3 inside a level), stone and mirror state, saved progress and music. Each test
 * seeds completed levels through startAtMenu, opens the list and taps a level before acting on it.
 */
package com.nordano.linkit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.nordano.lib.game.GameComponent;
import com.nordano.linkit.lib.gamecomponents.Mirror;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayTest extends GameTestBase {

	@Test
	public void tappingAnUnlockedLevelOpensIt() throws Exception {
		startAtMenu("");
		openList();
		// With no saved progress level 4 is still locked, so the status stays on the list.
		tapLevel(4);
		assertEquals(2, game.getStatus());
		tapLevel(1);
		assertEquals(3, game.getStatus());
		assertEquals(1, game.centralStone.id);
		assertEquals(3, stone(3).id);
		assertEquals("Level 1", text(R.id.level_text));
		assertTrue(shown(R.id.level_controls));
		assertTrue(shown(R.id.ad_slot));
		assertEquals(R.raw.bg_in_game2, playingMusic());
		assertTrue(shadowOf((SoundPool) threadField("soundPool")).wasResourcePlayed(R.raw.button_click));
	}

	@Test
	public void linkingEveryStoneCompletesTheLevel() throws Exception {
		startAtMenu("1,2,3");
		openList();
		tapLevel(4);
		assertEquals(R.raw.bg_in_game1, playingMusic());
		tap(184, 132); // the mirror: '/' to '\'
		// Stone 2 is tapped twice here, while in aLinkMissingAStoneIsDropped one tap moves its
		// direction from 0 to 1.
		tapStone(2);
		tapStone(2);
		tapStone(1);
		assertTrue(stone(3).linked);
		tap(184, 132);
		assertEquals(1, mirror().type);
		// Thirty frames let the finished link register before the status and the saved progress
		// are checked.
		frames(30);
		assertEquals(2, game.getStatus());
		// The new level is appended as "4*0", where the number after the star is the hint count
		// that usedHints reads back below.
		assertEquals("1,2,3,4*0", Settings.completedLevels);
		assertEquals("1,2,3,4*0", RuntimeEnvironment.getApplication().getSharedPreferences("progress", 0)
				.getString("completedLevels", null));
		assertTrue(game.getSelector().levelBtn[3].GetCompleted());
		assertEquals(0, game.getSelector().levelBtn[3].usedHints);
		// levelStatus is zero-based, so index 4 is level 5, unlocked by finishing level 4.
		assertEquals(Selector.UNLOCKED, game.getSelector().levelStatus[4]);
	}

	@Test
	public void aLinkMissingAStoneIsDropped() {
		startAtMenu("");
		openList();
		tapLevel(1);
		tapStone(1);
		assertTrue(stone(1).linked);
		tapStone(2);
		assertEquals(0, stone(2).direction);
		// After these frames the incomplete link is removed but the level stays open and nothing
		// is saved.
		frames(30);
		assertEquals(3, game.getStatus());
		assertFalse(stone(1).linked);
		tapStone(2);
		assertEquals(1, stone(2).direction);
		assertEquals("", Settings.completedLevels);
	}

	@Test
	public void restartTurnsStonesAndMirrorsBack() {
		startAtMenu("1,2,3");
		openList();
		tapLevel(4);
		tap(184, 132);
		tapStone(2);
		click(R.id.restart_button);
		assertEquals(0, mirror().type);
		assertEquals(1, stone(2).direction);
		tapStone(2);
		// restartGame(false) also resets a turned stone back to direction 1.
		game.restartGame(false);
		assertEquals(1, stone(2).direction);
	}

	@Test
	public void backGoesFromLevelToListToMenuThenLeaves() throws Exception {
		startAtMenu("1,2,3,4,5,6,7,8");
		openList();
		tapLevel(9);
		assertEquals(3, game.getStatus());
		assertFalse(shown(R.id.ad_slot)); // level 9 reaches the bottom of the screen
		activity.onBackPressed();
		assertEquals(2, game.getStatus());
		// Music stops at once on leaving a level, and the menu track starts only after the next
		// frame.
		assertEquals(0, playingMusic());
		assertFalse(shown(R.id.level_controls));
		frames(1);
		assertEquals(R.raw.bg_menu, playingMusic());
		activity.onBackPressed();
		assertEquals(1, game.getStatus());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Returns the first Mirror among the game components, or null if the level has none.
	 */
	private Mirror mirror() {
		for (GameComponent gc : game.gameComponents)
			if (gc instanceof Mirror)
				return (Mirror) gc;
		return null;
	}
}
