/*
 * Stand-in for afinal's AjaxParams (the afinal library is served by no registry here).
 * Holds form fields and files; FinalHttp sends them urlencoded, or multipart when a file is present.
 */
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    /** A file part: its content and the name it is sent under. */
    public static class FilePart {
        public final InputStream stream;
        public final String fileName;

        FilePart(InputStream stream, String fileName) {
            this.stream = stream;
            this.fileName = fileName;
        }
    }

    /**
     * Both maps keep insertion order, so fields and files are sent in the order they were put;
     * afinal keeps them in ConcurrentHashMaps, which give no order.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, FilePart> fileParams = new LinkedHashMap<String, FilePart>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        put(key, new FileInputStream(file), file.getName());
    }

    public void put(String key, InputStream stream, String fileName) {
        if (key != null && stream != null) {
            fileParams.put(key, new FilePart(stream, fileName));
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, FilePart> getFileParams() {
        return fileParams;
    }

    public boolean isMultipart() {
        return !fileParams.isEmpty();
    }

    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
