package com.synoria.wall.MANTAFree;

import android.content.DialogInterface;

/**
 * Cancel (e.g. the back key) ends DrawDialog the same way as the negative button.
 */
final class FinishOnCancelListener implements
		DialogInterface.OnCancelListener {

	// Dialog
	private DrawDialog dialog;

	/**
	 * constructor
	 * 
	 * @param dialog
	 */
	FinishOnCancelListener(DrawDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void onCancel(DialogInterface dialog) {
		this.dialog.finish();
	}

}
