/*
 * Activity whose only content is a non-cancelable alert with the home pop-up text; its one button
 * closes the alert and finishes the activity.
 */
package com.quarero.girlknow.ui.dialog;

import android.app.*;
import android.os.Bundle;

import com.quarero.girlknow.R;

public class HomeDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this).setMessage(R.string.home_pop).setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> finish()).show();
    }
}
