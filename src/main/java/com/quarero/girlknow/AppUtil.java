package com.quarero.girlknow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.quarero.girlknow.base.download.DownloadHelper;
import com.quarero.girlknow.base.download.DownloadInfo;

public class AppUtil {
    public interface OnAllowDelete {
        void onAllowDelete(String albumId);
    }

    /** True only on a device whose Build says it has a smart bar. */
    public static boolean hasSmartBar() {
        try {
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /** Asks before the album's downloads and their files are deleted; on yes, deletes them and tells the listener. */
    public static void setAlbumDeleteDialog(Activity activity, final DownloadInfo info, final OnAllowDelete listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定删除《" + info.getAlbum_name() + "》的全部下载吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHelper.getInstance().deleteAlbum(info.getAlbum_id());
                        listener.onAllowDelete(info.getAlbum_id());
                    }
                })
                .show();
    }
}
