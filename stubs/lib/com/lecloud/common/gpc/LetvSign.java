/*
 * Stand-in for the LeCloud SDK's LetvSign (the SDK is served by no registry here): the query
 * of a play-info (GPC) request, with a signature over its sorted fields and the user key.
 */
package com.lecloud.common.gpc;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class LetvSign {

    /** The server's time, when it said that ours was off; else our own is used. */
    public static String mServerTimestemp;

    private static String userKey;
    private static final Map<String, String> params = new TreeMap<String, String>();

    public static synchronized void init(String key, String uu, String vu, String chargetype, String ci) {
        userKey = key;
        params.clear();
        params.put("uu", uu);
        params.put("vu", vu);
        params.put("chargetype", chargetype);
        params.put("ci", ci);
    }

    public static synchronized Map<String, String> commonParams() {
        Map<String, String> common = new TreeMap<String, String>(params);
        common.put("format", "json");
        common.put("ts", mServerTimestemp != null ? mServerTimestemp
                : String.valueOf(System.currentTimeMillis() / 1000));
        return common;
    }

    public static String signForParams(Map<String, String> fields) {
        StringBuilder query = new StringBuilder();
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(value);
            plain.append(e.getKey()).append(value);
        }
        return query.append("&sign=").append(md5(plain.append(userKey).toString())).toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
