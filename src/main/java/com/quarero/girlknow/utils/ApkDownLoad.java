/*
 * Downloads a file through the system DownloadManager to update.apk in the app's external
 * downloads folder, then opens the package installer on it. The constructor only builds the
 * request; execute enqueues it and registers a one-shot receiver for the completion broadcast.
 */
package com.quarero.girlknow.utils;

import android.app.DownloadManager;
import android.content.*;
import android.net.Uri;
import android.os.*;

public class ApkDownLoad {
    private final Context mContext;
    private final DownloadManager.Request mRequest;

    public ApkDownLoad(Context context, String url, String title, String description) {
        mContext = context;
        mRequest = new DownloadManager.Request(Uri.parse(url)).setTitle(title).setDescription(description)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
    }

    public void execute() {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(mRequest);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion is broadcast for every download, so only the id enqueued here acts;
                // the -1 default never equals an enqueued id.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                    // Unregistering first makes the receiver fire once and drops the context's
                    // reference to it.
                    context.unregisterReceiver(this);
                    // NEW_TASK is required when the context is not an activity; the read grant
                    // lets the installer open the content URI.
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(manager.getUriForDownloadedFile(id), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The flag overload exists from API 33; exported lets the broadcast sent by the system
        // reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }
}
