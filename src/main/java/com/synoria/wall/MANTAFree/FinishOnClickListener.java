/*
 * Finishes the hosting DrawDialog activity when the dialog's negative button is pressed; the which
 * argument is ignored.
 */
package com.synoria.wall.MANTAFree;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	// Activity that hosts the dialog
	private DrawDialog activity;

	/**
	 * constructor
	 * 
	 * @param activity
	 */
	FinishOnClickListener(DrawDialog activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}

}
