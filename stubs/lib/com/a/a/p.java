/*
 * Stand-in for the LeCloud SDK's request (obfuscated com.a.a.p; served by no registry here):
 * what a retry policy may change about a request, its address.
 */
package com.a.a;

public class p<T> {

    private String url;

    public p(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
