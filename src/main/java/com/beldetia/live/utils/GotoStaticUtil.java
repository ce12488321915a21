package com.beldetia.live.utils;

/**
 * 页面跳转统计的来源和类型
 */
public class GotoStaticUtil {

    /**
     * 跳转来源
     */
    public enum SOURCE {
        BANNER,
        FB_DEEPLINK,
        LETTER,
        NOTIFICATION,
        OPERATION,
        SPLASH,
        WEB_LINK
    }

    /**
     * 跳转类型
     */
    public enum TYPE {
        ERROR,
        INNER,
        INNER_PARAMS,
        OUTER
    }
}
