/*
 * Stand-in for the LeCloud SDK's reply parser type (the SDK is served by no registry here).
 */
package com.lecloud.common.base.net;

public interface DataParser<T> {

    T parse(String reply) throws Exception;
}
