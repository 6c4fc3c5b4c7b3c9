package com.synoria.wall.MANTAFree;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the trial dialog: opens the store page for com.synoria.wall.MANTA, then closes
 * the host activity.
 */
final class MarketLinkClickListener implements DialogInterface.OnClickListener {

	// Activity that hosts the dialog
	private DrawDialog activity;

	/**
	 * constructor
	 * 
	 * @param activity
	 */
	MarketLinkClickListener(DrawDialog activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("market://details?id=com.synoria.wall.MANTA");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.activity.startActivity(intent);
		this.activity.finish();
	}

}
