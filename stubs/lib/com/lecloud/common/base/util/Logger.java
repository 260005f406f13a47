/*
 * Stand-in for the LeCloud SDK's Logger (the SDK is served by no registry here): android.util.Log.
 */
package com.lecloud.common.base.util;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
