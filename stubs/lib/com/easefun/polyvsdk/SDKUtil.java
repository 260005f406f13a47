/*
 * Stand-in for the Polyv SDK's SDKUtil (the SDK is served by no registry here): fills a
 * MessageFormat pattern, e.g. " varchar({0})" with "40".
 */
package com.easefun.polyvsdk;

import java.text.MessageFormat;

public class SDKUtil {

    public static String toString(String pattern, String arg) {
        return MessageFormat.format(pattern, arg);
    }
}
