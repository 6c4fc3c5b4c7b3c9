package com.synoria.wall.MANTAFree;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the trial dialog: opens the store page for com.synoria.wall.MANTA, then closes
 * the host activity.
 */
final class MarketLinkClickListener implements DialogInterface.OnClickListener {

	// Dialog
	private DrawDialog dialog;

	/**
	 * constructor
	 * 
	 * @param dialog
	 */
	MarketLinkClickListener(DrawDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("market://details?id=com.synoria.wall.MANTA");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The parameter named dialog shadows the field. this.dialog is the DrawDialog activity
		// that starts the intent.
		this.dialog.startActivity(intent);
		this.dialog.finish();
	}

}
