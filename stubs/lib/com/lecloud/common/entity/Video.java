/*
 * Stand-in for the LeCloud SDK's Video entity (the SDK is served by no registry here): one
 * definition's play address, as Gson reads it from the GPC reply's play_url.
 */
package com.lecloud.common.entity;

public class Video {

    private String main_url;
    private String definition;

    public String getMain_url() {
        return main_url;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
