/*
 * Stand-in for the LeCloud on-demand player (the SDK and its native player are served by no
 * registry here). It decodes nothing: playVideo "plays" the chosen video on the clock, so the
 * position grows with time, and each change of state is reported to the callback with the
 * SDK's state numbers (2 play, 3 pause, 6 stop, 7 resume).
 */
package com.lecloud.skin.vod;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.lecloud.common.plugin.DonwloadPlugin;
import com.lecloud.skin.PlayerStateCallback;

public class VODPlayCenter {

    public static final int PLAY = 2, PAUSE = 3, STOP = 6, RESUME = 7;

    private final FrameLayout view;
    private PlayerStateCallback callback;
    private int state = STOP;
    private long startedAt;
    private long position;

    public VODPlayCenter(Context context, boolean showSkin) {
        view = new FrameLayout(context);
    }

    public void adjustVideoSize() {
        view.requestLayout();
    }

    public View getPlayerView() {
        return view;
    }

    public void setPlayerStateCallback(PlayerStateCallback callback) {
        this.callback = callback;
    }

    /** The player's download button hands videos to this plug-in. */
    public void bindDownload(DonwloadPlugin plugin) {
    }

    public void playVideo(String uu, String vu, String userKey, String ci, String videoName, boolean autoPlay) {
        position = 0;
        startedAt = SystemClock.uptimeMillis();
        change(PLAY);
    }

    public void pauseVideo() {
        if (state == PLAY || state == RESUME) {
            position = getCurrentPosition();
            change(PAUSE);
        }
    }

    public void resumeVideo() {
        if (state == PAUSE) {
            startedAt = SystemClock.uptimeMillis();
            change(RESUME);
        }
    }

    public void stopVideo() {
        if (state != STOP) {
            position = getCurrentPosition();
            change(STOP);
        }
    }

    public void destroyVideo() {
        stopVideo();
        callback = null;
    }

    public int getCurrentPlayState() {
        return state;
    }

    /** Milliseconds played. */
    public long getCurrentPosition() {
        return state == PLAY || state == RESUME ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    private void change(int newState) {
        state = newState;
        if (callback != null) {
            callback.onStateChange(newState);
        }
    }
}
