package com.quarero.girlknow.ui.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.quarero.girlknow.R;

public class HomeDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_dialog);
        findViewById(R.id.close).setOnClickListener(v -> finish());
    }
}
