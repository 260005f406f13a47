/*
 * Stand-in for the LeCloud SDK's ResultJson (the SDK is served by no registry here): a parsed reply.
 */
package com.lecloud.common.base.net.json;

public class ResultJson<T> {

    private final T data;

    public ResultJson(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
