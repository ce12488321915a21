package com.telriren.android.core.flags;

/** The checks' options as the last TDOption set them, and the switches read off its mask. */
public class SdkOptions {
    public static String platform;
    public static String partnerCode;
    public static String appName;
    public static String environment;
    public static int waitTime;
    public static int blackBoxMaxSize;
    public static String domain;
    public static String country;
    public static String customProcessName;
    public static String enterpriseUrl;
    public static String customFilePath;
    public static String apkSignedSha256;
    public static String applicationIdSha256;
    public static int collectLevelCode;
    public static int httpTimeout;
    public static String appKey;
    public static String customMessage;
    public static String sdkType;

    public static boolean enabled;
    public static boolean extendedEnabled;

    public static boolean flag0x01;
    public static boolean flag0x02;
    public static boolean flag0x08;
    public static boolean flag0x10;
    public static boolean flag0x20;
    public static boolean flag0x40;
    public static boolean flag0x100;
    public static boolean flag0x200;
    public static boolean flag0x800;
    public static boolean flag0x1000;
    public static boolean flag0x2000;
    public static boolean flag0x4000;
    public static boolean flag0x8000;
    public static boolean flag0x10000;
    public static boolean flag0x20000;
    public static boolean flag0x40000;
    public static boolean flag0x80000;
}
