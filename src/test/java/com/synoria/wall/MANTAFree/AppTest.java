/*
 * Checks the launcher activity and the trial dialog activity under Robolectric. Each test builds
 * its activity through setup, then reads the intent it started from its shadow and checks whether
 * the activity is finishing. Dialog buttons are clicked through a helper that also runs the main
 * looper, because the dialog's handlers are delivered through it.
 */
package com.synoria.wall.MANTAFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher and the trial dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void launcherOpensPickerWithToastAndFinishes() {
		Activity activity = Robolectric.buildActivity(OpenLiveWallpaperList.class).setup().get();
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.wallpaper.livepicker.LiveWallpaperListActivity",
				it.getComponent().getClassName());
		// assertEquals requires exactly this flag and no other.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.getFlags());
		assertEquals("Choose MANTA Free from the list.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launcherFallsBackToDevicePickerWithoutLivePicker() {
		Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		// Registering only the chooser and turning on checkActivities makes starting the live
		// picker component fail, so the launcher has to fall back to the chooser.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(chooser, new ResolveInfo());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity activity = Robolectric.buildActivity(OpenLiveWallpaperList.class).setup().get();
		assertEquals(chooser.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trialDialogOkOpensFullVersionStorePage() {
		DrawDialog activity = Robolectric.buildActivity(DrawDialog.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.trial_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.trial_text), shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		// The store page of the package with the same name minus Free.
		assertEquals("market://details?id=com.synoria.wall.MANTA", it.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trialDialogCancelAndBackFinishWithNothingStarted() {
		DrawDialog activity = Robolectric.buildActivity(DrawDialog.class).setup().get();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(DrawDialog.class).setup().get();
		// Cancelling, as Back does, goes through the dialog's cancel message, which only reaches
		// the activity once the looper runs.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		WallpaperTest.idle(0);
		assertTrue(activity.isFinishing());
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Button clicks are handled through messages on the main looper, so nothing has happened
		// until the looper idles.
		WallpaperTest.idle(0);
	}
}
