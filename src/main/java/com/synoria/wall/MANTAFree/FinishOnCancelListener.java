/*
 * Finishes the hosting DrawDialog activity when its dialog is cancelled, for example with the back
 * key.
 */
package com.synoria.wall.MANTAFree;

import android.content.DialogInterface;

final class FinishOnCancelListener implements
		DialogInterface.OnCancelListener {

	// Activity that hosts the dialog
	private DrawDialog activity;

	/**
	 * constructor
	 * 
	 * @param activity
	 */
	FinishOnCancelListener(DrawDialog activity) {
		super();
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}

}
