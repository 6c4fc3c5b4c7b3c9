package com.synoria.wall.MANTAFree;

import android.content.DialogInterface;

/**
 * Negative button of the trial dialog: closes the host activity without opening anything.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {

	// Dialog
	private DrawDialog dialog;

	/**
	 * constructor
	 * 
	 * @param dialog
	 */
	FinishOnClickListener(DrawDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// this.dialog is the activity; the parameter of the same name is the dialog.
		this.dialog.finish();
	}

}
