// Stand-in for LibVLC's DisplayManager (see ../LibVLC.java): there is no external display here.
package org.videolan.libvlc.util;

import android.app.Activity;

public class DisplayManager {
    public DisplayManager(Activity activity, Object mediaRouter, boolean textureView,
                          boolean cloneMode, boolean benchmark) {
    }
}
