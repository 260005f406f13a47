/*
 * Stand-in for the LeCloud player skin's state callback (the SDK is served by no registry here).
 * States used: 2 play, 3 pause, 5 complete, 6 stop, 7 resume.
 */
package com.lecloud.skin;

public interface PlayerStateCallback {
    void onStateChange(int state, Object... extra);
}
