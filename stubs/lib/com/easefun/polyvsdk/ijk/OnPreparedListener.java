/*
 * Stand-in for the Polyv SDK's OnPreparedListener (the SDK is served by no registry here).
 */
package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}
