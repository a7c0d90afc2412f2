package com.britetro.snaptv.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bm.dragon.flix.R;

import java.io.File;

public class DownloadController {

    private Activity activity;
    /**
     * One receiver per controller, built with a reference back to it; the same instance is
     * registered in startApkDownload and unregistered in openCompletedDownload.
     */
    private BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);

    public DownloadController(Activity activity) {
        this.activity = activity;
    }


    final void openCompletedDownload(Context context, long id) {
        // Unregistering comes first, so the receiver handles one completion per registration.
        // Calling this when the receiver is not registered makes unregisterReceiver throw
        // IllegalArgumentException.
        activity.unregisterReceiver(downloadCompleteReceiver);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        // Filtering by id gives at most one row; an unknown id gives an empty cursor, so nothing
        // opens and the cursor is still closed below.
        Cursor c = dm.query(query);

        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

            String localUriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String type = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

            // Only a successful download with a local file is opened; pending, paused or failed
            // downloads are silently ignored.
            if (status == DownloadManager.STATUS_SUCCESSFUL && localUriString != null) {
                openFile(context, Uri.parse(localUriString), type);
            }
        }
        c.close();
    }

    private void openFile(Context context, Uri localFileUri, String mime) {

        if (localFileUri != null) {
            if ("file".equals(localFileUri.getScheme())) {
                File file = new File(localFileUri.getPath());
                localFileUri = FileProvider.getUriForFile(activity,
                        context.getApplicationContext().getPackageName() + ".provider", file);
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(localFileUri, mime);
            // The read grant lets the viewer app open the content URI, which it could not read
            // otherwise.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(i);
                // The activity finishes only after a viewer has launched; if no app handles the
                // type, a toast is shown and the activity stays open.
                activity.finish();
            } catch (ActivityNotFoundException e) {

                Toast.makeText(context, context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
            }
        }
    }

    private String getMimeType(String url) {
        String type = null;
        // For a URL ending in "update.apk" the extension is "apk", and the platform MIME map
        // supplies the type; an extension with no entry yields null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }

    public void startApkDownload(String downloadURL) {

        try {
            // A null or empty URL does nothing at all: no receiver is registered and no download
            // starts.
            if (downloadURL != null && !downloadURL.isEmpty()) {
                Uri uri = Uri.parse(downloadURL);

                // Registered before enqueueing, so a download that finishes quickly cannot
                // complete before anyone is listening.
                activity.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                DownloadManager.Request request = new DownloadManager.Request(uri);
                String mimeType = getMimeType(uri.toString());

                request.setMimeType(mimeType);
                request.setTitle("update.apk");
                request.setDescription("Downloading attachment..");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // setDestinationInExternalPublicDir throws IllegalStateException when the external
                // Downloads directory cannot be found or created, which the catch below reports to
                // the user.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update.apk");
                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
            }
        } catch (IllegalStateException e) {
            Toast.makeText(activity, "Please insert an SD card to download file", Toast.LENGTH_SHORT).show();
        }
    }
}
