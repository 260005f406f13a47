/*
 * Stand-in for the LeCloud on-demand player (the SDK and its native player are served by no
 * registry here). It decodes nothing: playVideo "plays" the chosen video on the clock, so the
 * position grows with time, and each change of state is reported to the callback with the
 * SDK's state numbers (2 play, 3 pause, 5 end, 6 stop, 7 resume); play is reported after
 * playVideo has returned, as the SDK reports it once the video has started. Without the
 * video's metadata, every video lasts LENGTH_MS.
 */
package com.lecloud.skin.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.lecloud.common.plugin.DonwloadPlugin;
import com.lecloud.skin.PlayerStateCallback;

public class VODPlayCenter {

    public static final int PLAY = 2, PAUSE = 3, END = 5, STOP = 6, RESUME = 7;
    /** How long every video plays before its end is reported. */
    public static final int LENGTH_MS = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable started = new Runnable() {
        @Override
        public void run() {
            change(PLAY);
        }
    };
    private final Runnable ended = new Runnable() {
        @Override
        public void run() {
            position = LENGTH_MS;
            change(END);
        }
    };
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
        state = PLAY;
        handler.removeCallbacks(ended);
        handler.post(started);
        handler.postDelayed(ended, LENGTH_MS);
    }

    public void pauseVideo() {
        if (state == PLAY || state == RESUME) {
            position = getCurrentPosition();
            handler.removeCallbacks(ended);
            change(PAUSE);
        }
    }

    public void resumeVideo() {
        if (state == PAUSE) {
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(ended, LENGTH_MS - position);
            change(RESUME);
        }
    }

    public void stopVideo() {
        if (state != STOP) {
            position = getCurrentPosition();
            handler.removeCallbacks(started);
            handler.removeCallbacks(ended);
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
