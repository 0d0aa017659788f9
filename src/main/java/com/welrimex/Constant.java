package com.welrimex;

/**
 * Holds static string settings: a title link that can be changed, a download link kept in
 * percent-encoded form, and an analytics API key.
 */
public class Constant {
    public static String titleUrl = "http://www.baidu.com";

    /**
     * 下载地址
     */
    public static final String downloadUrl = "http%3A%2F%2Fclient.dl.vendor.example%2Fandroid%2FclientDownload.htm%3FclientAppId%3Dvendorlite%26channel_id%3D2220";

    /**
     * Flurry ApiBaseKey
     */
    public static final String FLURRY_API_KEY = "XXXXXXXXX";
}
