/*
 * Stand-in for KJFrame's SystemTool, which no registry serves: only the call the app makes.
 */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemTool {
    /** The versionName of the app that the context belongs to, or "" when it can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
