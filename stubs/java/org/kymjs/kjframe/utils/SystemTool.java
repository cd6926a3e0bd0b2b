/* Stand-in for KJFrame's SystemTool, which no registry serves: the one call the app makes. */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemTool {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
