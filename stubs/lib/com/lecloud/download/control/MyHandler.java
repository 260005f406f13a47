/*
 * Stand-in for the LeCloud SDK's linkshell reply reader (the SDK is served by no registry here):
 * the download address is the text of the reply's first <location> element.
 */
package com.lecloud.download.control;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MyHandler extends DefaultHandler {

    private StringBuilder text;
    private String downloadurl;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (downloadurl == null && "location".equals(qName)) {
            text = new StringBuilder();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (text != null && "location".equals(qName)) {
            downloadurl = text.toString().trim();
            text = null;
        }
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
