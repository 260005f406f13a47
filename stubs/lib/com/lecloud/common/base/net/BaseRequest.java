/*
 * Stand-in for the LeCloud SDK's BaseRequest and its Builder (the SDK is served by no registry
 * here): a GET or POST with timeouts, a parser for the reply, a retry policy and a callback.
 */
package com.lecloud.common.base.net;

import com.a.a.p;
import com.a.a.x;

public class BaseRequest extends p<Object> {

    final int method;
    final DataParser<?> parser;
    final int connectTimeout;
    final int readTimeout;
    final x retryPolicy;
    final BaseCallback<?> callback;

    private BaseRequest(Builder b) {
        super(b.url);
        method = b.method;
        parser = b.parser;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        retryPolicy = b.retryPolicy;
        callback = b.callback;
    }

    public static class Builder {
        private int method;
        private DataParser<?> parser;
        private int connectTimeout;
        private int readTimeout;
        private x retryPolicy;
        private BaseCallback<?> callback;
        private String url;

        /** 0 = GET, 1 = POST */
        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setDataParser(DataParser<?> parser) {
            this.parser = parser;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Builder setRetryPolicy(x policy) {
            retryPolicy = policy;
            return this;
        }

        public Builder setCallback(BaseCallback<?> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseRequest build() {
            return new BaseRequest(this);
        }
    }
}
