/*
 * Stand-in for the Polyv SDK's IjkVideoView (the SDK and its native player are served by no
 * registry here). It decodes nothing: setVid chooses the video, start() "plays" it on the
 * clock, so the position grows with time; prepare is reported to the listener as the real view
 * does. There is no end of a video, so completion is never reported.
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

    private String vid;
    private boolean playing;
    private long startedAt;
    private int position;
    private ProgressBar bufferingIndicator;
    private OnPreparedListener onPrepared;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaBufferingIndicator(ProgressBar indicator) {
        bufferingIndicator = indicator;
    }

    public void setVideoLayout(int layout) {
        requestLayout();
    }

    public void setMediaController(IjkBaseMediaController controller) {
        controller.setMediaPlayer(this);
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnVideoStatusListener(OnVideoStatusListener listener) {
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
    }

    /** Chooses the video (its vid) at the given bit rate; it is prepared and starts at 0. */
    public void setVid(String vid, int bitRate) {
        this.vid = vid;
        position = 0;
        playing = false;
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
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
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
        playing = false;
        vid = null;
    }
}
