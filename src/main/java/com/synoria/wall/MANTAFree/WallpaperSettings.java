/*
 * A preference screen for the wallpaper that is stored in the same named file WallpaperEngine
 * listens to, so edits made here reach a running engine. Clicking the reset entry writes fixed
 * animation values. Clicking any entry whose key starts with market builds a store search query
 * and opens it. The change listener is registered in onCreate and removed in onDestroy, but its
 * body is empty.
 */
package com.synoria.wall.MANTAFree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class WallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The file name must be set before addPreferencesFromResource, so that the inflated
		// preferences read and write this file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(
				"com.synoria.wall.MANTAFree.settings");
		addPreferencesFromResource(R.xml.settings);

		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen aPreferenceScreen,
			Preference aPreference) {
		if (aPreference.getKey() != null) {
			if (aPreference.getKey().equals("animereset_key")) {
				// This overwrites the three animation settings with fixed values; commit writes
				// them synchronously before the click goes on to the superclass.
				SharedPreferences.Editor editer = this
						.getSharedPreferences("com.synoria.wall.MANTAFree.settings",
								Activity.MODE_PRIVATE).edit();

				editer.putInt("animespeed_key", 50);
				editer.putInt("animestop1_key", 12);
				editer.putInt("animestop2_key", 0);
				editer.commit();
			} else if (aPreference.getKey().startsWith("market")) {
				// The query is built in three parts. It starts with a publisher filter, then adds
				// a free or paid keyword chosen by mPaid_key, which defaults to false, then adds a
				// title or keyword for the clicked key. For example, marketTiger_key with
				// mPaid_key unset gives the base, a space, marketFree_keyword, a space and
				// marketTiger_title. A market key not listed below gets no third part.
				String url = "market://search?q=pub:\"Sample Works Inc.\"";
				if (getSharedPreferences("com.synoria.wall.MANTAFree.settings",
						Activity.MODE_PRIVATE).getBoolean("mPaid_key", false) == false) {
					url = url
							+ " "
							+ getResources()
									.getString(R.string.marketFree_keyword);
				} else {
					url = url
							+ " "
							+ getResources()
									.getString(R.string.marketPaid_keyword);
				}

				if (aPreference.getKey().equals("marketDolphin_key")) {
					url = url
							+ " "
							+ getResources().getString(
									R.string.marketDolphin_title);
				} else if (aPreference.getKey().equals("marketDragon_key")) {
					url = url
							+ " "
							+ getResources()
									.getString(R.string.marketDragon_title);
				} else if (aPreference.getKey().equals("marketTiger_key")) {
					url = url
							+ " "
							+ getResources().getString(
									R.string.marketTiger_title);
				} else if (aPreference.getKey().equals("marketDinosaur_key")) {
					url = url
							+ " "
							+ getResources().getString(
									R.string.marketDinosaur_title);
				} else if (aPreference.getKey().equals("marketBonji_key")) {
					url = url
							+ " "
							+ getResources().getString(
									R.string.marketBonji_title);
				} else if (aPreference.getKey().equals("marketOther_key")) {
					url = url
							+ " "
							+ getResources().getString(
									R.string.marketOther_keyword);
				} else if (aPreference.getKey().equals("marketJapan_key")) {
					url = url
							+ " "
							+ getResources().getString(
									R.string.marketJapan_keyword);
				}

				// The assembled market URI is opened with ACTION_VIEW.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}

		// Every click, handled above or not, goes on to the default handling.
		return super.onPreferenceTreeClick(aPreferenceScreen, aPreference);
	}

	public void onSharedPreferenceChanged(SharedPreferences aPref,
			String aKey) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
