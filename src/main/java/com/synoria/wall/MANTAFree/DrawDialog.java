/*
 * Shows the trial dialog as soon as the activity is created. The positive button goes to
 * MarketLinkClickListener. The negative button and cancelling both finish the activity through
 * their listeners, so no empty activity is left behind.
 */
package com.synoria.wall.MANTAFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class DrawDialog extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ダイアログ生成
        AlertDialog.Builder dg = new AlertDialog.Builder(this);

        dg.setTitle(getResources().getString(R.string.trial_title));
        dg.setMessage(getResources().getString(R.string.trial_text));

        dg.setPositiveButton(getResources().getString(R.string.trial_ok), new MarketLinkClickListener(this));
        dg.setNegativeButton(getResources().getString(R.string.trial_cancel), new FinishOnClickListener(this));
        dg.setOnCancelListener(new FinishOnCancelListener(this));

        dg.setCancelable(true);

        dg.create().show();
    }
}
