package com.telriren.android.core;

/** The checks' server settings: the resolved server address, its host and path, and the partner's channel. */
public class SdkConfig {
    public static String serverUrl;
    public static String partnerCode;
    public static String tdChannel;
    public static String host;
    public static String path;
}
