/*
 * Passes the id of a finished download from the broadcast to
 * DownloadController.openCompletedDownload, with -1 when the intent carries no download id; the
 * controller decides what to open.
 */
package com.britetro.snaptv.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
    private DownloadController controller;

    DownloadCompleteReceiver(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        controller.openCompletedDownload(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
    }
}
