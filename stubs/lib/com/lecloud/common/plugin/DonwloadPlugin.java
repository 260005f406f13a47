/*
 * Stand-in for the LeCloud SDK's download plug-in interface (the SDK is served by no registry
 * here), which the project's DownloadCenter implements.
 */
package com.lecloud.common.plugin;

public interface DonwloadPlugin {

    void setDownloadRateText(String rate);

    void downloadVideo(String userKey, String uu, String vu);

    String getDownloadFilePath(String vu);

    boolean isDownloadCompleted(String vu);
}
