/*
 * Runs a wallpaper animation. While the wallpaper is visible, a main-thread Handler calls run
 * every 40 ms; each call advances a four-phase cycle (rising, out, sinking, hidden) and then draws
 * a frame on the engine's surface. The engine feeds in the surface size, the page offset, touches,
 * taps and setting changes. Settings take effect only once applyPreference reads them.
 * updateVisibility starts and stops the loop, and it reports when the free build's trial dialog is
 * due. draw can render the current state onto any Canvas.
 */
package com.synoria.wall.Library;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Draws the background and the creature (ひょっこ) that peeks out from the bottom edge, rests,
 * sinks back and rests again, for one wallpaper engine.
 */
public class WallpaperController implements Runnable {

	private static final long FRAME_MS = 40;

	// Phases of the peek, in order.
	private static final int RISING = 0, OUT = 1, SINKING = 2, HIDDEN = 3;

	private WallpaperService.Engine engine;
	private SharedPreferences prefs;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Bitmap background;
	private Bitmap creature;
	// Reused by draw on every frame.
	private RectF rect = new RectF();

	// Only the free build shows the trial dialog.
	private boolean free;
	private boolean trialShown;
	private boolean visible;

	// Settings: speed (higher is faster), seconds out, seconds hidden.
	private int speed;
	private int stop1;
	private int stop2;

	private int width;
	private int height;
	private int pixelOffset;
	private float touchX;

	// Creature: x in the picture, how far it is out (0 hidden, 1 out), phase and its start time.
	private float creatureX;
	private float rise;
	private int phase = RISING;
	private long phaseStart;

	public WallpaperController(WallpaperService.Engine engine, Resources resources,
			SharedPreferences prefs, String packageName) {
		this.engine = engine;
		this.prefs = prefs;
		// The free build is recognised by its package name ending in Free.
		this.free = packageName.endsWith("Free");
		this.background = BitmapFactory.decodeResource(resources,
				resources.getIdentifier("background", "drawable", packageName));
		this.creature = BitmapFactory.decodeResource(resources,
				resources.getIdentifier("creature", "drawable", packageName));
	}

	/** Reads the setting of key, or all of them when key is null. */
	public void applyPreference(String key) {
		// The defaults 50, 12 and 0 apply when nothing is stored. A null key reloads all three
		// settings.
		if (key == null || key.equals("animespeed_key")) {
			this.speed = this.prefs.getInt("animespeed_key", 50);
		}
		if (key == null || key.equals("animestop1_key")) {
			this.stop1 = this.prefs.getInt("animestop1_key", 12);
		}
		if (key == null || key.equals("animestop2_key")) {
			this.stop2 = this.prefs.getInt("animestop2_key", 0);
		}
	}

	public void handleCommand(String action) {
		if (WallpaperManager.COMMAND_TAP.equals(action)) {
			// Uses the x of the last touch, not the command's own coordinates. Subtracting the
			// page offset turns screen x into picture x, and draw adds the offset back. The peek
			// restarts from the current rise rather than from 0.
			this.creatureX = this.touchX - this.pixelOffset;
			this.phase = RISING;
		}
	}

	public void handleTouchEvent(MotionEvent event) {
		this.touchX = event.getX();
	}

	public void setOffsets(float xOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset) {
		this.pixelOffset = xPixelOffset;
		drawFrame();
	}

	public void setSurfaceSize(int width, int height) {
		this.width = width;
		this.height = height;
		// A new surface size recentres the creature, which undoes any earlier tap.
		this.creatureX = width / 2f;
		drawFrame();
	}

	public void surfaceCreated() {
		drawFrame();
	}

	public void surfaceDestroyed() {
		updateVisibility(false);
	}

	/**
	 * Starts or stops the animation. Returns true when the trial dialog is due: the first time
	 * the free build becomes visible.
	 */
	public boolean updateVisibility(boolean visible) {
		this.visible = visible;
		// Removing pending callbacks first keeps at most one frame queued. Without it, repeated
		// visible calls would run two loops at double speed.
		this.handler.removeCallbacks(this);
		if (!visible) {
			return false;
		}
		run();
		if (!this.free || this.trialShown) {
			return false;
		}
		this.trialShown = true;
		return true;
	}

	/** One frame of the animation loop. */
	@Override
	public void run() {
		step(SystemClock.uptimeMillis());
		drawFrame();
		if (this.visible) {
			this.handler.postDelayed(this, FRAME_MS);
		}
	}

	private void step(long now) {
		// Rise per frame: speed 50 gives 0.04, so rising or sinking takes 25 frames, about one
		// second. Speed 0 is clamped to 1, which gives 1250 frames.
		float move = Math.max(this.speed, 1) / 1250f;
		if (this.phase == RISING) {
			this.rise = Math.min(1f, this.rise + move);
			if (this.rise == 1f) {
				startPhase(OUT, now);
			}
		} else if (this.phase == OUT) {
			// Stays out for stop1 seconds. With stop1 at 0 it starts sinking on the next frame.
			if (now - this.phaseStart >= this.stop1 * 1000L) {
				startPhase(SINKING, now);
			}
		} else if (this.phase == SINKING) {
			this.rise = Math.max(0f, this.rise - move);
			if (this.rise == 0f) {
				startPhase(HIDDEN, now);
			}
		} else if (now - this.phaseStart >= this.stop2 * 1000L) {
			startPhase(RISING, now);
		}
	}

	private void startPhase(int phase, long now) {
		this.phase = phase;
		this.phaseStart = now;
	}

	private void drawFrame() {
		SurfaceHolder holder = this.engine.getSurfaceHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		// finally unlocks the canvas even if draw throws; otherwise the surface would stay locked.
		try {
			draw(canvas);
		} finally {
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/** Draws the background over the surface, moved by the page offset, and the creature. */
	public void draw(Canvas canvas) {
		// The picture is scaled to the surface height but never narrower than needed to reach the
		// right edge. With width 100 and offset -30, it spans at least -30 to 100.
		float pictureWidth = Math.max(this.width - this.pixelOffset,
				this.background.getWidth() * this.height / (float) this.background.getHeight());
		this.rect.set(this.pixelOffset, 0, this.pixelOffset + pictureWidth, this.height);
		canvas.drawBitmap(this.background, null, this.rect, null);

		float size = this.width / 4f;
		float left = this.pixelOffset + this.creatureX - size / 2;
		// The creature is a square a quarter of the surface width wide. On a 100 x 200 surface
		// with rise 1, it fills y 175 to 200, centred on creatureX.
		float top = this.height - this.rise * size;
		this.rect.set(left, top, left + size, top + size);
		canvas.drawBitmap(this.creature, null, this.rect, null);
	}
}
