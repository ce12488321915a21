/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.b;

/** The result of loading or playing a VAST ad, as the VAST error codes number it. */
public final class f_2 {

    /** No error. */
    public static final f_2 a = new f_2(-1);
    /** A verification resource that is not supported. */
    public static final f_2 c = new f_2(2);
    /** A verification resource that is rejected. */
    public static final f_2 d = new f_2(1);
    /** The XML can't be parsed. */
    public static final f_2 e = new f_2(100);
    /** A wrapper failed. */
    public static final f_2 f = new f_2(300);
    /** A wrapper timed out. */
    public static final f_2 g = new f_2(301);
    /** Too many wrappers. */
    public static final f_2 h = new f_2(302);
    /** No ad after the wrappers. */
    public static final f_2 i = new f_2(303);
    /** The media file can't be shown. */
    public static final f_2 m = new f_2(405);

    private final int code;

    private f_2(int code) {
        this.code = code;
    }

    /** The error code. */
    public int a() {
        return code;
    }
}
