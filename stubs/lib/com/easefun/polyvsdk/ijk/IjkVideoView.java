/*
 * Stand-in for the Polyv SDK's IjkVideoView (the SDK and its native player are served by no
 * registry here). It decodes nothing: setVid chooses the video, start() "plays" it on the
 * clock, so the position grows with time; prepare and completion are reported to the listeners
 * as the real view does. Without the video's metadata, every video lasts LENGTH_MS.
 */
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout implements IMediaPlayer {

    public interface OnVideoStatusListener {
        void onStatus(int status);
    }

    /** How long every video plays before completion is reported. */
    public static final int LENGTH_MS = 10 * 60 * 1000;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            pause();
            position = LENGTH_MS;
            if (onCompletion != null) {
                onCompletion.onCompletion(IjkVideoView.this);
            }
        }
    };
    private String vid;
    private boolean playing;
    private long startedAt;
    private int position;
    private ProgressBar bufferingIndicator;
    private OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaBufferingIndicator(ProgressBar indicator) {
        bufferingIndicator = indicator;
    }

    /**
     * The layout mode is ignored here; only a new layout pass is asked for, where the SDK's view
     * rescales the picture.
     */
    public void setVideoLayout(int layout) {
        requestLayout();
    }

    public void setMediaController(IjkBaseMediaController controller) {
        controller.setMediaPlayer(this);
    }

    /**
     * The listener is dropped, so seek completion is never reported in this stub, unlike the SDK's
     * view, which calls it after each seek.
     */
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnVideoStatusListener(OnVideoStatusListener listener) {
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    /** Chooses the video (its vid) at the given bit rate; it is prepared and starts at 0. */
    public void setVid(String vid, int bitRate) {
        this.vid = vid;
        position = 0;
        playing = false;
        removeCallbacks(completion);
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared(IjkVideoView.this);
                }
            }
        });
    }

    public void start() {
        if (vid != null && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            postDelayed(completion, LENGTH_MS - position);
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        removeCallbacks(completion);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Milliseconds played. */
    public int getCurrentPosition() {
        return playing ? position + (int) (SystemClock.uptimeMillis() - startedAt) : position;
    }

    public IMediaPlayer getMediaPlayer() {
        return this;
    }

    @Override
    public void release() {
        removeCallbacks(completion);
        playing = false;
        vid = null;
    }
}
