/*
 * Stand-in for the Polyv SDK's IjkBaseMediaController (the SDK is served by no registry here):
 * the base of a player's control bar, handed the player by IjkVideoView.setMediaController.
 */
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class IjkBaseMediaController extends FrameLayout {

    protected IjkVideoView player;

    public IjkBaseMediaController(Context context) {
        super(context);
    }

    public void setMediaPlayer(IjkVideoView player) {
        this.player = player;
    }

    public abstract void setAnchorView(View view);

    public abstract void show();

    public abstract void hide();
}
