/*
 * Extends the JzvdStd player with two settings kept in static fields, shared by every instance and
 * applied to whichever one plays. setVolume stores the level and, if a video is current, changes
 * its output at once. onPrepared applies the stored level to each newly prepared video. setStatus
 * only records a flag, which onStatePlaying reads on the next move into playing.
 */
package com.player.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The list's video view: a JzvdStd with a shared volume (setVolume(0) mutes, 1 is full) and a
 * shared status (setStatus(0) while the screen is away, 1 when shown: a video prepared while
 * away stays paused).
 */
public class VideoPlayer extends JzvdStd {

    /**
     * One static level serves every instance, so a change made by one screen is heard in all of
     * them.
     */
    private static int volume = 1;
    private static int status = 1;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setVolume(int value) {
        volume = value;
        // CURRENT_JZVD is the library's active player. Without one, only the stored level changes
        // and the next onPrepared applies it.
        if (CURRENT_JZVD != null && CURRENT_JZVD.mediaInterface != null) {
            try {
                CURRENT_JZVD.mediaInterface.setVolume(value, value);
            } catch (Exception ignored) {
            }
        }
    }

    public static int getVolume() {
        return volume;
    }

    public static void setStatus(int value) {
        status = value;
    }

    public static int getStatus() {
        return status;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mediaInterface != null) {
            // Applied after super.onPrepared, so the shared level overrides whatever the library
            // set.
            mediaInterface.setVolume(volume, volume);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (status == 0 && mediaInterface != null) {
            // Playback is stopped the moment it starts, and onStatePause then brings the controls
            // into the paused state.
            mediaInterface.pause();
            onStatePause();
        }
    }
}
