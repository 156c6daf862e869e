/*
 * Plays levels through the hint and restart buttons and the level list. It checks which stones get
 * hinted, how the hint groups used are saved with the level, and that in-game help appears only on
 * its levels and closes on Back or a tap.
 */
package com.nordano.linkit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HintsTest extends GameTestBase {

	@Test
	public void hintGroupsLightTheLinkUntilNoneIsLeft() {
		startAtMenu("1,2,3,4");
		openList();
		tapLevel(5); // hints 2,3,4,5 in groups of 2, 1, 1
		click(R.id.hint_button);
		assertTrue(stone(2).hinted && stone(3).hinted);
		assertFalse(stone(4).hinted);
		click(R.id.hint_button);
		click(R.id.hint_button);
		assertTrue(stone(5).hinted);
		click(R.id.hint_button);
		assertEquals(0, game.hints_Count);
		assertEquals("Hints: 0", text(R.id.hint_button));
		click(R.id.restart_button);
		assertTrue(stone(2).hinted && stone(5).hinted);
	}

	@Test
	public void eachHintGroupUsedCostsAStar() {
		startAtMenu("");
		openList();
		tapLevel(1);
		click(R.id.hint_button);
		tapStone(2);
		// The two taps turn stone 2 half around before the starting stone is tapped.
		tapStone(2);
		tapStone(1);
		// Thirty frames run out Connective's countdown, so the level's result is recorded.
		frames(30);
		assertEquals("1*1", Settings.completedLevels);
		assertEquals(1, game.getSelector().levelBtn[0].usedHints);
	}

	@Test
	public void helpShowsOnHelpLevelsOnly() {
		startAtMenu("");
		openList();
		tapLevel(1);
		assertTrue(shown(R.id.ingamehelp));
		assertEquals("Link every stone", text(R.id.ingamehelp_caption));
		activity.onBackPressed();
		assertFalse(shown(R.id.ingamehelp));
		frames(1);
		tapLevel(2);
		assertEquals("Turning stones", text(R.id.ingamehelp_caption));
		click(R.id.ingamehelp);
		assertFalse(shown(R.id.ingamehelp));
		activity.onBackPressed();
		frames(1);
		tapLevel(3);
		assertFalse(shown(R.id.ingamehelp));
		assertNull(game.curInGameHelpComponent);
	}
}
