/*
 * Lets the user pick an int on a SeekBar shown in a dialog and stores it in the preferences. The
 * bar starts at the stored value, or at the XML default when nothing is stored, and only OK writes
 * the value back.
 */
package com.synoria.wall.Library;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Stores an int chosen on a SeekBar in a dialog; the maximum is android:max in the XML.
 */
public class SeekBarPreference extends DialogPreference {

	private int max;
	private int defaultValue;
	private SeekBar seekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		this.defaultValue = a.getInt(index, 0);
		return this.defaultValue;
	}

	@Override
	protected View onCreateDialogView() {
		this.seekBar = new SeekBar(getContext());
		this.seekBar.setMax(this.max);
		// The bar is built fresh each time the dialog opens, so it always shows the last stored
		// value. It shows 0 when there is neither a stored value nor an android:defaultValue.
		this.seekBar.setProgress(getPersistedInt(this.defaultValue));
		return this.seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && callChangeListener(this.seekBar.getProgress())) {
			persistInt(this.seekBar.getProgress());
		}
	}
}
