// Stand-in for LibVLC's video output (see LibVLC.java).
package org.videolan.libvlc;

public interface IVLCVout {
    void detachViews();

    boolean areViewsAttached();
}
