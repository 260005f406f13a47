/*
 * Stand-in for the LeCloud skin's retry-button listener (the SDK is served by no registry here):
 * hides the error notice and tells its callback to try again.
 */
package com.lecloud.skin.widget;

import android.view.View;

public class FlashClickListener implements View.OnClickListener {

    private final LeCloudNoticeView notice;

    public FlashClickListener(LeCloudNoticeView notice) {
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        notice.hide();
        if (notice.callback != null) {
            notice.callback.onFlash();
        }
    }
}
