/*
 * Drives the settings activity through its ListView as a user would. click finds the row with a
 * given key and clicks it; open does the same and returns the SeekBar from the dialog that
 * appears. Each test gets a fresh activity and reads stored values straight from the named
 * preferences file.
 */
package com.synoria.wall.MANTAFree;

import static com.synoria.wall.MANTAFree.WallpaperTest.CREATURE;
import static com.synoria.wall.MANTAFree.WallpaperTest.idle;
import static com.synoria.wall.MANTAFree.WallpaperTest.pixel;
import static com.synoria.wall.MANTAFree.WallpaperTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, clicked through its list as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	private WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	private SharedPreferences prefs = settings.getSharedPreferences(
			"com.synoria.wall.MANTAFree.settings", Context.MODE_PRIVATE);

	@Test
	public void screenHoldsEveryKey() {
		for (String key : new String[] { "animespeed_key", "animestop1_key", "animestop2_key",
				"animereset_key", "marketDolphin_key", "marketDragon_key", "marketTiger_key",
				"marketDinosaur_key", "marketBonji_key", "marketOther_key", "marketJapan_key" }) {
			// The key doubles as the failure message, so a failure names the missing entry.
			assertNotNull(key, settings.findPreference(key));
		}
	}

	@Test
	public void resetWritesDefaultsThatRunningEngineTakes() throws Exception {
		// Non-default values go in first, so the checks below prove the reset wrote the defaults.
		// The engine also starts with these values.
		prefs.edit().putInt("animespeed_key", 5).putInt("animestop1_key", 0)
				.putInt("animestop2_key", 60).commit();
		WallpaperService.Engine engine = show(
				Robolectric.setupService(WallMANTAFree.class).onCreateEngine());
		click("animereset_key");
		assertEquals(50, prefs.getInt("animespeed_key", -1));
		assertEquals(12, prefs.getInt("animestop1_key", -1));
		assertEquals(0, prefs.getInt("animestop2_key", -1));
		// After the reset, speed 50 raises the creature fully within about a second, and stop1
		// keeps it out. At the old speed 5 it would reach only 0.2 after 2 seconds, and the pixel
		// would still show background.
		idle(2000);
		assertEquals(CREATURE, pixel(engine, 50, 188));
	}

	@Test
	public void marketEntrySearchesPublisherWithFreeKeywordAndTitle() {
		click("marketDragon_key");
		Intent it = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		// The store search covers the publisher's free apps plus the entry's title.
		assertEquals("market://search?q=pub:\"Sample Works Inc.\" free Dragon", it.getDataString());
	}

	@Test
	public void seekBarStoresItsValueOnOkOnly() {
		SeekBar bar = open("animespeed_key");
		assertEquals(50, bar.getProgress());
		assertEquals(100, bar.getMax());
		bar.setProgress(80);
		AppTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(80, prefs.getInt("animespeed_key", -1));

		bar = open("animespeed_key");
		// The dialog builds a new bar, which reads the persisted 80.
		assertEquals(80, bar.getProgress());
		bar.setProgress(10);
		AppTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(80, prefs.getInt("animespeed_key", -1));
	}

	private SeekBar open(String key) {
		click(key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The cast works because the dialog's view is the SeekBar itself.
		return (SeekBar) shadowOf(dialog).getView();
	}

	private void click(String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
				// performItemClick with a null view is enough to start the preference's click
				// handling.
				list.performItemClick(null, i, i);
			}
		}
		idle(0);
	}
}
