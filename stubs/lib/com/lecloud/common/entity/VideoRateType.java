/*
 * Stand-in for the LeCloud SDK's VideoRateType (the SDK is served by no registry here): the
 * definitions a video can be downloaded in, with the labels the user picks from.
 */
package com.lecloud.common.entity;

public enum VideoRateType {
    STANDARD("标清"), HIGH("高清"), SUPER("超清"), ORIGINAL("原画");

    private final String value;

    VideoRateType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
