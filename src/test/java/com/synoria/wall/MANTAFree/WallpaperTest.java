/*
 * Exercises the engine that WallMANTAFree creates, on a 100 x 200 surface made visible in show.
 * pixel reaches the engine's private controller by reflection and draws the current state onto its
 * own bitmap, so reading a pixel never advances the animation. idle advances the main looper's
 * clock, which runs the 40 ms frames. Native graphics mode makes those bitmaps hold real pixels.
 */
package com.synoria.wall.MANTAFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.synoria.wall.Library.WallpaperController;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The wallpaper engine, its animation and the trial check, as WallMANTAFree makes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	static final int BACKGROUND = 0xFF1A3A6B, CREATURE = 0xFFFF8C1A;

	private WallMANTAFree service = Robolectric.setupService(WallMANTAFree.class);
	private WallpaperService.Engine engine = show(service.onCreateEngine());
	private SharedPreferences prefs = service.getSharedPreferences(
			"com.synoria.wall.MANTAFree.settings", Context.MODE_PRIVATE);

	@Test
	public void creaturePeeksOutWhileVisibleAndStopsWhenHidden() throws Exception {
		// Right after show only one frame has run, so the creature's top is at y 199 and (50, 188)
		// still shows background.
		assertEquals(BACKGROUND, pixel(engine, 50, 188));
		idle(2000);
		assertEquals(CREATURE, pixel(engine, 50, 188));
		assertEquals(BACKGROUND, pixel(engine, 5, 5));
		engine.onVisibilityChanged(false);
		idle(30000);
		// Still out after 30 s: a running loop would have sunk the creature once stop1's 12 s
		// passed, so the loop has stopped.
		assertEquals(CREATURE, pixel(engine, 50, 188));
	}

	@Test
	public void freeBuildOpensTrialDialogOnFirstVisibilityOnly() {
		// The first visibility change in show already started the trial dialog.
		Intent it = shadowOf(service).getNextStartedActivity();
		assertEquals(DrawDialog.class.getName(), it.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.getFlags());
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertNull(shadowOf(service).getNextStartedActivity());
	}

	@Test
	public void tapPeeksAtTouchedXAndOtherCommandsChangeNothing() throws Exception {
		prefs.edit().putInt("animestop1_key", 0).putInt("animestop2_key", 60).commit();
		// With stop1 0 and stop2 60, the creature spends one second rising and one sinking, then
		// stays hidden for a minute.
		idle(3000);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
		engine.onCommand(WallpaperManager.COMMAND_DROP, 20, 100, 0, null, false);
		idle(2000);
		assertEquals(BACKGROUND, pixel(engine, 20, 188));
		assertEquals(BACKGROUND, pixel(engine, 50, 188));
		engine.onCommand(WallpaperManager.COMMAND_TAP, 20, 100, 0, null, false);
		// Tap x 20 minus offset 0 puts the creature at 7.5 to 32.5, and 1200 ms covers the 25
		// rising frames.
		idle(1200);
		assertEquals(CREATURE, pixel(engine, 20, 188));
	}

	@Test
	public void offsetMovesPicture() throws Exception {
		idle(2000);
		engine.onOffsetsChanged(0.5f, 0.5f, 0, 0, -30, 0);
		// Offset -30 moves the creature to 7.5 to 32.5, left of x 50.
		assertEquals(CREATURE, pixel(engine, 20, 188));
		assertEquals(BACKGROUND, pixel(engine, 50, 188));
	}

	/** Sizes the surface to 100 x 200 and makes the engine visible. */
	static WallpaperService.Engine show(WallpaperService.Engine engine) {
		engine.onSurfaceChanged(null, 0, 100, 200);
		engine.onVisibilityChanged(true);
		return engine;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A pixel of the engine's frame, drawn on a bitmap. */
	static int pixel(WallpaperService.Engine engine, int x, int y) throws Exception {
		Field field = WallpaperEngine.class.getDeclaredField("controller");
		field.setAccessible(true);
		Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
		((WallpaperController) field.get(engine)).draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
