/*
 * A wallpaper service that creates a new WallpaperEngine, bound to itself, for each engine the
 * system requests.
 */
package com.synoria.wall.MANTAFree;

import android.service.wallpaper.WallpaperService;

public class WallMANTAFree extends WallpaperService {
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
