/*
 * Builds service URLs from strings kept in encoded form. Four base URLs are each Base64-decoded on
 * first request and cached in a volatile static field. Three request-URL methods append a path,
 * decoded by XOR against a short repeating key, to one of those cached bases. The private
 * constructor means all access goes through the static methods.
 */
package com.im.imlogic;

import android.text.TextUtils;

import com.im.imlogic.utils.Base64Utils;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

/**
 * URL 配置工具类
 */
public final class IMUrlConfig {
    private IMUrlConfig() {
        // 私有构造函数防止实例化
    }

    // 懒加载的URL值 - 使用volatile确保多线程可见性
    private static volatile String LINKV_DEBUG_URL;
    private static volatile String LINKV_RELEASE_URL;
    private static volatile String LINKV_PUSH_URL;
    private static volatile String LM_DEBUG_URL;

    // 默认的Base64编码URL
    private static final String ENCODED_LINKV_DEBUG_URL =
            CryptoTables.codec.decode(new byte[] {}, new byte[] {});

    private static final String ENCODED_LINKV_RELEASE_URL =
            CryptoTables.codec.decode(new byte[] {}, new byte[] {});

    private static final String ENCODED_LINKV_PUSH_URL =
            CryptoTables.codec.decode(new byte[] {}, new byte[] {});

    private static final String ENCODED_LM_DEBUG_URL =
            CryptoTables.codec.decode(new byte[] {}, new byte[] {});

    /**
     * 获取Linkv调试环境请求令牌的URL
     *
     * @return Linkv调试环境请求令牌URL
     */
    public static String getLinkVDebugRequestTokenUrl() {
        // The base comes from getLinkVDebugUrl; if that returns null, StringBuilder.append adds
        // the four characters "null" instead of failing.
        StringBuilder _builder = new StringBuilder().append(getLinkVDebugUrl());
        byte[] _path = {};
        byte[] _key = { -5, -53 };
        // 循环使用密钥逐字节异或解码
        for (int _i = 0, _k = 0; _i < _path.length; _i++, _k++) {
            if (_k >= _key.length) {
                _k = 0;
            }
            _path[_i] ^= _key[_k];
        }
        return _builder.append(new String(_path, StandardCharsets.UTF_8)).toString();
    }

    /**
     * 获取Linkv推送报告的URL
     *
     * @return Linkv推送报告URL
     */
    public static String getLinkVPushReportUrl() {
        // Same pattern as the debug token URL, but built on the push base URL and with its own
        // two-byte key.
        StringBuilder _builder = new StringBuilder().append(getLinkVPushUrl());
        byte[] _path = {};
        byte[] _key = { 56, -55 };
        // 循环使用密钥逐字节异或解码
        for (int _i = 0, _k = 0; _i < _path.length; _i++, _k++) {
            if (_k >= _key.length) {
                _k = 0;
            }
            _path[_i] ^= _key[_k];
        }
        return _builder.append(new String(_path, StandardCharsets.UTF_8)).toString();
    }

    /**
     * 获取Linkv发布环境请求令牌的URL
     *
     * @return Linkv发布环境请求令牌URL
     */
    public static String getLinkVReleaseRequestTokenUrl() {
        // Same pattern again, built on the release base URL with its own two-byte key.
        StringBuilder _builder = new StringBuilder().append(getLinkVReleaseUrl());
        byte[] _path = {};
        byte[] _key = { -89, 124 };
        // 循环使用密钥逐字节异或解码
        for (int _i = 0, _k = 0; _i < _path.length; _i++, _k++) {
            if (_k >= _key.length) {
                _k = 0;
            }
            _path[_i] ^= _key[_k];
        }
        return _builder.append(new String(_path, StandardCharsets.UTF_8)).toString();

    }

    /**
     * 获取LM调试环境URL
     *
     * @return LM调试环境URL
     */
    public static String getLMDebugUrl() {
        // Decoding happens only while the cache is null or empty; if Base64Utils.decode returns
        // null the field stays unset, this call returns null, and the next call tries again. Two
        // threads may decode at the same moment, but both write a string decoded from the same
        // constant, and volatile makes the write visible to other threads.
        if (TextUtils.isEmpty(LM_DEBUG_URL)) {
            byte[] data = Base64Utils.decode(ENCODED_LM_DEBUG_URL);
            if (data != null) {
                LM_DEBUG_URL = new String(data, StandardCharsets.UTF_8);
            }
        }
        return LM_DEBUG_URL;
    }

    /**
     * Same lazy decode-and-cache rule as getLMDebugUrl, for the debug base used by the debug token
     * URL.
     */
    public static String getLinkVDebugUrl() {
        if (TextUtils.isEmpty(LINKV_DEBUG_URL)) {
            byte[] data = Base64Utils.decode(ENCODED_LINKV_DEBUG_URL);
            if (data != null) {
                LINKV_DEBUG_URL = new String(data, StandardCharsets.UTF_8);
            }
        }
        return LINKV_DEBUG_URL;
    }

    /**
     * Same lazy decode-and-cache rule, for the base used by getLinkVPushReportUrl.
     */
    public static String getLinkVPushUrl() {
        if (TextUtils.isEmpty(LINKV_PUSH_URL)) {
            byte[] data = Base64Utils.decode(ENCODED_LINKV_PUSH_URL);
            if (data != null) {
                LINKV_PUSH_URL = new String(data, StandardCharsets.UTF_8);
            }
        }
        return LINKV_PUSH_URL;
    }

    /**
     * Same lazy decode-and-cache rule, for the base used by getLinkVReleaseRequestTokenUrl.
     */
    public static String getLinkVReleaseUrl() {
        if (TextUtils.isEmpty(LINKV_RELEASE_URL)) {
            byte[] data = Base64Utils.decode(ENCODED_LINKV_RELEASE_URL);
            if (data != null) {
                LINKV_RELEASE_URL = new String(data, StandardCharsets.UTF_8);
            }
        }
        return LINKV_RELEASE_URL;
    }
}
