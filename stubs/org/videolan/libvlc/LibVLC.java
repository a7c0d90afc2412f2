// Stand-in for LibVLC: its native libraries are built for Android devices and cannot load in the
// JVM. It keeps whether it was released.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    private boolean released;

    /**
     * The context and options are ignored here, whereas LibVLC creates its native instance with
     * those options.
     */
    public LibVLC(Context context, List<String> options) {
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
