package com.nordano.lib.game;

import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * The game loop (about 30 frames a second) and the game's music and short sounds.
 */
public class GameThread extends Thread {
	private static final long FRAME_MILLIS = 33;
	private final Game game;
	private volatile boolean running;
	private MediaPlayer musicPlayer;
	private int musicResId;
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	private final HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	public GameThread(Game game) {
		this.game = game;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			long frameStart = SystemClock.uptimeMillis();
			game.update();
			Canvas c = game.draw();
			if (c != null)
				game.getHolder().unlockCanvasAndPost(c);
			long wait = FRAME_MILLIS - (SystemClock.uptimeMillis() - frameStart);
			if (wait > 0)
				SystemClock.sleep(wait);
		}
	}

	/**
	 * Loops the track; the same track goes on where it was.
	 */
	public synchronized void playBGMusic(int resId) {
		if (musicPlayer != null && musicResId == resId) {
			if (!musicPlayer.isPlaying())
				musicPlayer.start();
			return;
		}
		if (musicPlayer != null)
			musicPlayer.release();
		musicResId = resId;
		musicPlayer = MediaPlayer.create(game.context, resId);
		if (musicPlayer != null) {
			musicPlayer.setLooping(true);
			musicPlayer.start();
		}
	}

	public synchronized void PauseMusic() {
		if (musicPlayer != null && musicPlayer.isPlaying())
			musicPlayer.pause();
	}

	public void playShortSound(int resId, float volume) {
		Integer soundId = soundIds.get(resId);
		if (soundId == null) {
			soundId = soundPool.load(game.context, resId, 1);
			soundIds.put(resId, soundId);
		}
		soundPool.play(soundId, volume, volume, 1, 0, 1f);
	}

	/**
	 * Reloads every registered component and restarts the game clock. The engine keeps no score,
	 * so isWriteScore is left to the game.
	 */
	public void resetGameObjects(boolean isWriteScore) {
		synchronized (game.gameComponents) {
			game.loadContent();
		}
		game.startTime = SystemClock.uptimeMillis();
	}
}
