/*
 * Stand-in for the Letv player core's BasePlayer (the SDK is served by no registry here): the
 * operations a player implementation such as the project's StreamingPlayer gives.
 */
package com.letv.player;

import android.view.SurfaceView;

public abstract class BasePlayer {

    public abstract boolean play();

    public abstract void forceStop();

    public abstract boolean isPlaying();

    public abstract void stop();

    public abstract void playerSeekToPosition(float seconds);

    public abstract float playerGetCurrentPosition();

    public abstract long playerGetTotalDuration();

    public abstract float GetActualVideoWidth();

    public abstract float GetActualVideoHeight();

    public abstract void enableVideoChannel(boolean enable);

    public abstract void enableAudioChannel(boolean enable);

    public abstract void attachSurfaceView(SurfaceView surfaceView);

    public abstract void detachView();

    public abstract void setViewSize(int width, int height);

    public abstract void playerPause();

    public abstract void playerResume();

    public abstract void setStreamingPlayerCallBack(PlayerStatusCallback callback);

    public abstract int GetBufferedPercent();
}
