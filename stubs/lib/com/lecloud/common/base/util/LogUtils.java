/*
 * Stand-in for the LeCloud SDK's LogUtils (the SDK is served by no registry here): keeps the
 * SDK's own log lines in memory until cleared.
 */
package com.lecloud.common.base.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LogUtils {

    private static final List<String> LOG = new ArrayList<String>();

    public static synchronized void buildLog(String line, Context context) {
        LOG.add(line);
    }

    public static synchronized void clearLog() {
        LOG.clear();
    }
}
