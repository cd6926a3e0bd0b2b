/*
 * Holds two static helpers: a reflective probe for a device-specific static Build method, and a
 * confirmation dialog that deletes an album's downloads and then notifies a listener.
 */
package com.quarero.girlknow;

import android.app.*;
import android.os.Build;

import com.quarero.girlknow.base.download.*;

public class AppUtil {
    public interface OnAllowDelete {
        void onAllowDelete(String albumId);
    }

    public static boolean hasSmartBar() {
        try {
            // Any failure returns false, including a missing method or a null result that cannot
            // be unboxed.
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setAlbumDeleteDialog(Activity activity, final DownloadInfo info, final OnAllowDelete listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定删除《" + info.getAlbum_name() + "》的下载吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> {
                    // Files and records are removed before the listener runs, so the listener
                    // already sees the album gone.
                    DownloadHelper.getInstance().deleteAlbum(info.getAlbum_id());
                    listener.onAllowDelete(info.getAlbum_id());
                })
                .show();
    }
}
