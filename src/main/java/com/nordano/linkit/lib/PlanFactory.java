/*
 * Builds the component list for one level. A fresh Connective comes first, then every stone and
 * mirror listed under the level element whose id equals planId, plus an InGameHelp on help levels.
 * Each component is given the game, and the level's hints attribute goes to initHintsForLevel.
 * Along the way it replaces GameEx.connective, sets centralStone from a stone marked start, and
 * resets curInGameHelpComponent.
 */
package com.nordano.linkit.lib;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.nordano.lib.game.GameComponent;
import com.nordano.linkit.lib.gamecomponents.Connective;
import com.nordano.linkit.lib.gamecomponents.Mirror;
import com.nordano.linkit.lib.gamecomponents.Stone;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds one level from res/xml/config.xml: its stones, mirrors, the link, its hints and, on
 * help levels, the in-game help.
 */
public class PlanFactory {
	private static final int[] HELP_LEVELS = { 1, 2, 4, 5, 6, 8, 11, 14 };
	private final GameEx game;
	private final int planId;

	public PlanFactory(GameEx game, int planId) {
		this.game = game;
		this.planId = planId;
	}

	public ArrayList<GameComponent> getPlan() {
		ArrayList<GameComponent> plan = new ArrayList<GameComponent>();
		game.connective = new Connective(game);
		plan.add(game.connective);
		String hints = null;
		XmlResourceParser parser = Settings.gameResources.getXml(R.xml.config);
		try {
			boolean inLevel = false;
			// Stone and mirror tags count only while inLevel holds, that is, after the matching
			// level tag and before the next level tag. Columns and rows default to 0 when x or y
			// is absent.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				String name = parser.getName();
				int col = parser.getAttributeIntValue(null, "x", 0), row = parser.getAttributeIntValue(null, "y", 0);
				if (name.equals("level")) {
					inLevel = parser.getAttributeIntValue(null, "id", -1) == planId;
					if (inLevel)
						hints = parser.getAttributeValue(null, "hints");
				} else if (inLevel && name.equals("stone")) {
					Stone stone = new Stone(game, parser.getAttributeIntValue(null, "id", 0), col, row,
							parser.getAttributeIntValue(null, "dir", 0));
					if (parser.getAttributeBooleanValue(null, "start", false))
						game.centralStone = stone;
					plan.add(stone);
				} else if (inLevel && name.equals("mirror")) {
					plan.add(new Mirror(game, col, row, parser.getAttributeIntValue(null, "type", 0)));
				}
			}
		} catch (Exception e) {
			Log.w("Link It", "level " + planId + " could not be read", e);
		} finally {
			parser.close();
		}
		game.curInGameHelpComponent = null;
		for (int level : HELP_LEVELS) {
			if (level == planId) {
				game.curInGameHelpComponent = new InGameHelp(planId);
				plan.add(game.curInGameHelpComponent);
			}
		}
		for (GameComponent component : plan)
			component.setGame(game);
		game.initHintsForLevel(hints);
		return plan;
	}
}
