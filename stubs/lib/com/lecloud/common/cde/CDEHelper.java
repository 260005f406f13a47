/*
 * Stand-in for the LeCloud SDK's CDEHelper (the SDK and its local CDE service are served by no
 * registry here). The real one hands back the address of its local "linkshell" service, which
 * resolves a video's download address. Apache's DefaultHttpClient, which the caller uses,
 * ignores the JVM proxy setting, so the address is built from that setting here: the request
 * goes to the host named by http.proxyHost/http.proxyPort when they are set.
 */
package com.lecloud.common.cde;

import android.content.Context;
import android.net.Uri;

public class CDEHelper {

    public static CDEHelper newInstance(Context context) {
        return new CDEHelper();
    }

    public String getLinkShellUrl(String url) {
        String host = System.getProperty("http.proxyHost");
        if (host == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return uri.buildUpon().encodedAuthority(host + ":" + System.getProperty("http.proxyPort", "80"))
                .build().toString();
    }
}
