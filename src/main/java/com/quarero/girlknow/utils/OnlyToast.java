package com.quarero.girlknow.utils;

import android.widget.Toast;

import com.quarero.girlknow.TinberApplication;

/**
 * Shows a short toast through the application context, cancelling the previous one first so quick
 * successive calls replace the text instead of queuing.
 */
public class OnlyToast {
    private static Toast sToast;

    public static void show(String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(TinberApplication.getInstance(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
