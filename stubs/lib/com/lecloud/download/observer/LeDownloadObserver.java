/*
 * Stand-in for the LeCloud SDK's download observer (the SDK is served by no registry here).
 */
package com.lecloud.download.observer;

public interface LeDownloadObserver {

    void onDownloadMsg(String msg);

    void onRequestDownloadUrlFailed(String uu, String vu, String msg);
}
