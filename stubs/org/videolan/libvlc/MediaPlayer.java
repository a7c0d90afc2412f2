// Stand-in for LibVLC's MediaPlayer (see LibVLC.java): no decoding, but it keeps its media and its
// playing state and whether its views are attached, and reports Playing and Stopped to its event listener.
package org.videolan.libvlc;

import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

public class MediaPlayer {

    public enum ScaleType {SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL}

    public static class Event {
        public static final int Playing = 1;
        public static final int Stopped = 3;
        public static final int EndReached = 4;
        public static final int EncounteredError = 5;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private Media media;
    private boolean playing;
    private boolean released;
    private EventListener eventListener;
    private boolean viewsAttached;
    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void detachViews() {
            viewsAttached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return viewsAttached;
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setMedia(Media media) {
        if (playing) {
            stop();
        }
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    /**
     * Reports Playing at once and never reports EndReached or EncounteredError, whereas LibVLC
     * reports these as its native player starts, ends or fails.
     */
    public void play() {
        if (media != null && !released) {
            playing = true;
            report(Event.Playing);
        }
    }

    /**
     * Raises no event here, unlike LibVLC, which reports Paused.
     */
    public void pause() {
        playing = false;
    }

    public void stop() {
        if (playing) {
            playing = false;
            report(Event.Stopped);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void attachViews(VLCVideoLayout layout, DisplayManager displayManager,
                            boolean enableSubtitles, boolean useTextureView) {
        viewsAttached = true;
    }

    /**
     * Ignored here; LibVLC applies the scale to the attached video.
     */
    public void setVideoScale(ScaleType scaleType) {
    }

    private void report(int type) {
        if (eventListener != null) {
            eventListener.onEvent(new Event(type));
        }
    }
}
