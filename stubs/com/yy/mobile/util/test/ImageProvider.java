/* Stand-in for the host's mock-data helper: picture addresses for test broadcasts (none here: empty). */
package com.yy.mobile.util.test;

public class ImageProvider {

    public String getSmallImage() {
        return "";
    }

    public String getBigImage() {
        return "";
    }
}
