/*
 * Stand-in for the LeCloud skin's notice callback (the SDK is served by no registry here):
 * told when the user taps the error notice's retry button.
 */
package com.lecloud.skin.widget;

public interface NoticeCallback {
    void onFlash();
}
