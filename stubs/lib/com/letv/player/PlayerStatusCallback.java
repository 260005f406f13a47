/*
 * Stand-in for the Letv player core's status callback (the SDK is served by no registry here).
 */
package com.letv.player;

public interface PlayerStatusCallback {
    void videoStatus(int status, int arg1, int arg2);
}
