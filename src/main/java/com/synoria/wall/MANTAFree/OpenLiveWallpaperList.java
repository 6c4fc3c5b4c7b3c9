package com.synoria.wall.MANTAFree;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class OpenLiveWallpaperList extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = new Intent();
		// Opens the system live wallpaper picker by its explicit package and class name, or the
		// device's own picker where that class is missing.
		it.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		// App name is wrapped by a prefix and a suffix string, so each translation can place the
		// name freely.
		Toast.makeText(
				OpenLiveWallpaperList.this,
				getResources().getString(R.string.app_chooseF) +
				getResources().getString(R.string.app_name) +
				getResources().getString(R.string.app_chooseB),
				Toast.LENGTH_LONG
				).show();

		// This activity has no screen of its own and closes right away, leaving the picker in
		// front.
		finish();
	}
}
