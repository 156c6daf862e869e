/*
 * Test base that builds MainActivity with Robolectric and drives it by taps, calling game.update
 * directly to advance frames. startAtMenu writes the saved progress before the activity reads it.
 * tap sends a down and an up event, then idles the main looper so Handler messages and UI updates
 * land before assertions.
 */
package com.nordano.linkit.lib;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nordano.lib.game.GameComponent;
import com.nordano.lib.game.GameThread;
import com.nordano.linkit.lib.gamecomponents.Stone;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts MainActivity as the launcher does and plays it by taps, stepping the game loop by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected MainActivity activity;
	protected GameEx game;

	@Before
	public void registerSounds() {
		// Robolectric's MediaPlayer needs media info for a data source before it can play; this
		// gives every source a 1000 ms duration so the music calls work.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts with the given saved progress and waits on the splash until the menu opens. */
	protected void startAtMenu(String progress) {
		RuntimeEnvironment.getApplication().getSharedPreferences("progress", 0).edit()
				.putString("completedLevels", progress).commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		game = activity.game;
		// Advances the main looper's clock by 1100 ms so that messages delayed past the splash are
		// delivered, then runs one frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		game.update();
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++)
			game.update();
	}

	protected void tap(int xDip, int yDip) {
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xDip, yDip, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xDip, yDip, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void openList() {
		tap(150, 220);
		frames(1);
	}

	/** Taps the level's button on the first page of the list. */
	protected void tapLevel(int level) {
		// Buttons sit three to a row, 80 apart starting at x 70 and 60 apart starting at y 150;
		// for example, level 5 is at (150, 210).
		tap((level - 1) % 3 * 80 + 70, (level - 1) / 3 * 60 + 150);
		frames(1);
	}

	protected void tapStone(int id) {
		Stone stone = stone(id);
		tap(stone.rectPix.centerX(), stone.rectPix.centerY());
	}

	protected Stone stone(int id) {
		for (GameComponent gc : game.gameComponents)
			if (gc instanceof Stone && ((Stone) gc).id == id)
				return (Stone) gc;
		return null;
	}

	protected void click(int viewId) {
		activity.findViewById(viewId).performClick();
	}

	protected boolean shown(int viewId) {
		return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
	}

	protected String text(int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	/** The track the game thread plays now, or 0 when none plays. */
	protected int playingMusic() throws Exception {
		MediaPlayer player = (MediaPlayer) threadField("musicPlayer");
		return player != null && player.isPlaying() ? (Integer) threadField("musicResId") : 0;
	}

	/**
	 * Reads a private GameThread field by reflection from the thread the game currently holds.
	 */
	protected Object threadField(String name) throws Exception {
		Field field = GameThread.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game.getGameThread());
	}
}
