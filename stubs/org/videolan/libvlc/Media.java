// Stand-in for LibVLC's Media (see LibVLC.java): the location that a player is to play.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    // Drops the caller's reference; the stand-in holds nothing native to free.
    public void release() {
    }
}
