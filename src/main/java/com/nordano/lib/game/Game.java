/*
 * A SurfaceView base for a frame loop. The constructor sets up Screen metrics and the shared
 * BitmapManager and registers for surface callbacks. initialise creates the GameThread, and
 * surfaceCreated starts it, so initialise must run before the surface appears. Subclasses supply
 * update and draw, which the thread calls each frame; draw returns the locked canvas, or null to
 * skip posting. Touch down and up points go to every component in gameComponents through a copy of
 * the list, so a component may add or remove components while handling a tap. surfaceDestroyed
 * stops the loop and pauses the music.
 */
package com.nordano.lib.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nordano.lib.managers.BitmapManager;
import com.nordano.lib.utils.Screen;

import java.util.ArrayList;

/**
 * The game view: holds the components, hands taps to them and runs the GameThread while its
 * surface exists.
 */
public abstract class Game extends SurfaceView implements SurfaceHolder.Callback {
	public Context context;
	public GameThread gameThread;
	public ArrayList<GameComponent> gameComponents = new ArrayList<GameComponent>();
	public Handler gameHandler;
	protected long startTime;

	public Game(Context context) {
		super(context);
		this.context = context;
		Screen.init(context.getResources().getDisplayMetrics());
		BitmapManager.getInstance().setResources(context.getResources());
		getHolder().addCallback(this);
	}

	public void initialise() {
		startTime = SystemClock.uptimeMillis();
		gameThread = new GameThread(this);
	}

	public void loadContent() {
		for (GameComponent component : new ArrayList<GameComponent>(gameComponents))
			component.loadContent();
	}

	public abstract void update();

	public abstract Canvas draw();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Point point = new Point((int) event.getX(), (int) event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			onTouchDown(point);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			onTouchUp(point);
		return true;
	}

	public void onTouchDown(Point touchDownPoint) {
		for (GameComponent component : new ArrayList<GameComponent>(gameComponents))
			component.tap(touchDownPoint.x, touchDownPoint.y);
	}

	public void onTouchUp(Point touchUpPoint) {
		for (GameComponent component : new ArrayList<GameComponent>(gameComponents))
			component.tapUp(touchUpPoint.x, touchUpPoint.y);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once, so when the surface is created again after being
		// destroyed, a fresh GameThread replaces the finished one.
		if (gameThread.getState() != Thread.State.NEW)
			gameThread = new GameThread(this);
		gameThread.setRunning(true);
		gameThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		gameThread.setRunning(false);
		gameThread.PauseMusic();
	}
}
