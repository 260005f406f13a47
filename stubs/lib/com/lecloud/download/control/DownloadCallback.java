/*
 * Stand-in for the LeCloud SDK's DownloadCallback (the SDK is served by no registry here).
 */
package com.lecloud.download.control;

public interface DownloadCallback {

    void onDownloadUrlSuccess(String url);
}
