/*
 * Stand-in for the player SDK's Config (the SDK is served by no registry here): where a user
 * stopped in a video, and the definition chosen.
 */
package com.braroto.sdk.play.entity;

public class Config {

    private int seek;
    private String userUnique;
    private String videoUnique;
    private String defination;

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public String getUserUnique() {
        return userUnique;
    }

    public void setUserUnique(String userUnique) {
        this.userUnique = userUnique;
    }

    public String getVideoUnique() {
        return videoUnique;
    }

    public void setVideoUnique(String videoUnique) {
        this.videoUnique = videoUnique;
    }

    public void setDefination(String defination) {
        this.defination = defination;
    }
}
