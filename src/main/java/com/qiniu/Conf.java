/*
 * Holds the upload host URL and the user agent string as shared constants.
 */
package com.qiniu;

public class Conf {
    public static final String UP_HOST = "http://up.qiniu.com";
    public static final String USER_AGENT = "qiniu android-sdk v6.0.0";
}
