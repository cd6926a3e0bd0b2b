package com.quarero.girlknow.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quarero.girlknow.R;

/** The home pop-up: its text and a close button. */
public class HomeDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_dialog);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
