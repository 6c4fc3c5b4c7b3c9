/*
 * Passes the wallpaper engine's callbacks to a WallpaperController: command, surface, offset,
 * touch and visibility events are handed to it. Changes to the shared settings file reach it
 * through applyPreference. The constructor builds the controller from the service's resources,
 * preferences and package name. It then registers for preference changes and makes one call with a
 * null key, so the controller reads its settings once. When updateVisibility returns true, the
 * engine starts the DrawDialog activity.
 */
package com.synoria.wall.MANTAFree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.synoria.wall.Library.WallpaperController;

final class WallpaperEngine extends WallpaperService.Engine implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	// サービス
	private WallMANTAFree wallService;

	// 設定読み取り用
	private SharedPreferences prefs;

	// ひょっこ
	private WallpaperController controller;

	/*
	 * ======================================================================
	 * WallpaperEngine - Constructor 各種読み込み
	 */
	public WallpaperEngine(WallMANTAFree wallService) {
		// Engine is an inner class of WallpaperService, so its superclass constructor must be
		// called on the enclosing service instance; this qualified form does that.
		wallService.super();
		// The preferences file opened below has the same name that WallpaperSettings edits, so
		// changes made there arrive in onSharedPreferenceChanged.
		this.wallService = wallService;

		// 設定の読み込み
		this.prefs = this.wallService.getSharedPreferences(
				"com.synoria.wall.MANTAFree.settings", Activity.MODE_PRIVATE);

		// ひょっこの生成
		this.controller = new WallpaperController(this, this.wallService.getResources(), this.prefs,
				this.wallService.getPackageName());

		// 設定更新リスナーを登録
		this.prefs.registerOnSharedPreferenceChangeListener(this);

		// 初期の設定を読み出し
		onSharedPreferenceChanged(this.prefs, null);
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onCommand 外部からのコマンド
	 */
	@Override
	public final Bundle onCommand(String action, int x, int y, int z,
			Bundle extras, boolean resultRequested) {

		// The controller sees the command before the base Engine's default handling, and the base
		// result is returned unchanged.
		this.controller.handleCommand(action);

		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onCreate エンジン開始(Activity.onCreate)
	 */
	@Override
	public final void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		// Touch events are off by default for an engine; without this call, onTouchEvent would
		// never reach the controller.
		this.setTouchEventsEnabled(true);
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onDestroy エンジン終了(Activity.onDestroy)
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in the constructor, so later settings edits stop
		// reaching a destroyed engine's controller.
		this.prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onOffsetsChanged スクロール
	 */
	@Override
	public final void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
				xPixelOffset, yPixelOffset);

		// Only the horizontal offset, both step values and the horizontal pixel offset are passed
		// on; yOffset and yPixelOffset are not used.
		this.controller.setOffsets(xOffset, xOffsetStep, yOffsetStep, xPixelOffset);
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onSharedPreferenceChanged 各種設定
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		// key is null on the constructor's first call; otherwise it names the setting that
		// changed.
		this.controller.applyPreference(key);
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onSurfaceChanged サイズ変更(Pixcel幅,Pixcel高さ,BitMapフォーマット)
	 */
	@Override
	public final void onSurfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);

		// The new surface width and height in pixels are passed on each change; the format is not.
		this.controller.setSurfaceSize(width, height);
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onSurfaceCreated サーフェース初期化
	 */
	@Override
	public final void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);

		this.controller.surfaceCreated();
	}

	@Override
	public final void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);

		this.controller.surfaceDestroyed();
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onTouchEvent タッチイベント
	 */
	@Override
	public final void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// This runs only because touch events were enabled in onCreate.
		this.controller.handleTouchEvent(event);
	}

	/*
	 * ======================================================================
	 * WallpaperEngine - onVisibilityChanged 表示/非表示
	 */
	@Override
	public final void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		// 戻り値が true なら試用版ダイアログを表示
		if (this.controller.updateVisibility(visible)) {
			Intent it = new Intent();
			// The explicit package and class name point at DrawDialog in this package.
			it.setClassName("com.synoria.wall.MANTAFree",
					"com.synoria.wall.MANTAFree.DrawDialog");
			// The service context has no activity task of its own, so starting an activity from it
			// needs FLAG_ACTIVITY_NEW_TASK.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			wallService.startActivity(it);
		}
	}

}
