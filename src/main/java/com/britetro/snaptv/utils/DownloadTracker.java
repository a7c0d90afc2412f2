/*
 * Scans the download index's completed entries and returns the first request whose URI equals the
 * given one.
 */
package com.britetro.snaptv.utils;

import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;

/** Finds the stored request of a completed download, so that it plays from the download. */
public class DownloadTracker {
    private final DownloadIndex downloadIndex;

    public DownloadTracker(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public DownloadRequest getDownloadRequest(Uri uri) {
        // try-with-resources closes the cursor on every path, including the early return.
        try (DownloadCursor cursor = downloadIndex.getDownloads(Download.STATE_COMPLETED)) {
            while (cursor.moveToNext()) {
                if (cursor.getDownload().request.uri.equals(uri)) {
                    return cursor.getDownload().request;
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }
}
