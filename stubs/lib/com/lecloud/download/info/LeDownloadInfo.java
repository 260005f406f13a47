/*
 * Stand-in for the LeCloud SDK's download record (the SDK is served by no registry here).
 * States: 0 queued, 1 running, 2 paused, 3 done, 4 error.
 */
package com.lecloud.download.info;

import com.lecloud.common.entity.VideoRateType;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class LeDownloadInfo implements Serializable {

    private String uu;
    private String vu;
    private String fileName;
    private String fileSavePath;
    private String downloadUrl;
    private int downloadState;
    private long progress;
    private long fileLength;
    private final Map<VideoRateType, String> rateUrls = new EnumMap<VideoRateType, String>(VideoRateType.class);

    public LeDownloadInfo() {
    }

    public LeDownloadInfo(String uu, String vu, String downloadUrl, String fileSavePath, String fileName) {
        this.uu = uu;
        this.vu = vu;
        this.downloadUrl = downloadUrl;
        this.fileSavePath = fileSavePath;
        this.fileName = fileName;
    }

    public String getUu() {
        return uu;
    }

    public String getVu() {
        return vu;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getVedioRateUrl(VideoRateType type) {
        return rateUrls.get(type);
    }

    public void putVedioRateUrl(VideoRateType type, String url) {
        rateUrls.put(type, url);
    }
}
