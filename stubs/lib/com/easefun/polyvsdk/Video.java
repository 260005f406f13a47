/*
 * Stand-in for the Polyv SDK's Video (the SDK is served by no registry here): a video's
 * play information as the SDK caches it in its local database.
 */
package com.easefun.polyvsdk;

import java.util.List;

public class Video {

    private String vid;
    private final int outBr;
    private final String teaserUrl;
    private final String swfLink;
    private final String hlsLevel;
    private final int myBr;
    private final int status;
    private final int seed;
    private final String videoLink;
    private final List<String> mp4;
    private final List<Resolution> resolution;
    private final String hlsIndex;
    private final List<String> hls;
    private final int dfNum;
    private final List<Long> fileSize;
    private final String duration;
    private final String firstImage;
    private final double ratio;
    private final String disableHost;
    private final Player player;
    private final int openDanmu;
    private final boolean outflow;
    private final String validUrl;
    private final int settingType;
    private final String enableHost;
    private final boolean timeoutFlow;

    public Video(int outBr,
            String teaserUrl,
            String swfLink,
            String hlsLevel,
            int myBr,
            int status,
            int seed,
            String videoLink,
            List<String> mp4,
            List<Resolution> resolution,
            String hlsIndex,
            List<String> hls,
            int dfNum,
            List<Long> fileSize,
            String duration,
            String firstImage,
            double ratio,
            String disableHost,
            Player player,
            int openDanmu,
            boolean outflow,
            String validUrl,
            int settingType,
            String enableHost,
            boolean timeoutFlow) {
        this.outBr = outBr;
        this.teaserUrl = teaserUrl;
        this.swfLink = swfLink;
        this.hlsLevel = hlsLevel;
        this.myBr = myBr;
        this.status = status;
        this.seed = seed;
        this.videoLink = videoLink;
        this.mp4 = mp4;
        this.resolution = resolution;
        this.hlsIndex = hlsIndex;
        this.hls = hls;
        this.dfNum = dfNum;
        this.fileSize = fileSize;
        this.duration = duration;
        this.firstImage = firstImage;
        this.ratio = ratio;
        this.disableHost = disableHost;
        this.player = player;
        this.openDanmu = openDanmu;
        this.outflow = outflow;
        this.validUrl = validUrl;
        this.settingType = settingType;
        this.enableHost = enableHost;
        this.timeoutFlow = timeoutFlow;
    }

    public String getVid() {
        return vid;
    }

    /** The SDK gives a video its vid when it loads the video's play information. */
    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getOutBr() {
        return outBr;
    }

    public String getTeaserUrl() {
        return teaserUrl;
    }

    public String getSwfLink() {
        return swfLink;
    }

    public String getHlsLevel() {
        return hlsLevel;
    }

    public int getMyBr() {
        return myBr;
    }

    public int getStatus() {
        return status;
    }

    public int getSeed() {
        return seed;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public List<String> getMp4() {
        return mp4;
    }

    public List<Resolution> getResolution() {
        return resolution;
    }

    public String getHlsIndex() {
        return hlsIndex;
    }

    public List<String> getHls() {
        return hls;
    }

    public int getDfNum() {
        return dfNum;
    }

    public List<Long> getFileSize() {
        return fileSize;
    }

    public String getDuration() {
        return duration;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public double getRatio() {
        return ratio;
    }

    public String getDisableHost() {
        return disableHost;
    }

    public Player getPlayer() {
        return player;
    }

    public int getOpenDanmu() {
        return openDanmu;
    }

    public boolean isOutflow() {
        return outflow;
    }

    public String getValidUrl() {
        return validUrl;
    }

    public int getSettingType() {
        return settingType;
    }

    public String getEnableHost() {
        return enableHost;
    }

    public boolean isTimeoutFlow() {
        return timeoutFlow;
    }

    public static class Player {
        private final String zColor, skinColor, pColor;

        public Player(String zColor, String skinColor, String pColor) {
            this.zColor = zColor;
            this.skinColor = skinColor;
            this.pColor = pColor;
        }

        public String getzColor() {
            return zColor;
        }

        public String getSkinColor() {
            return skinColor;
        }

        public String getpColor() {
            return pColor;
        }
    }

    public static class Resolution {
        private final int width, height;

        public Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
