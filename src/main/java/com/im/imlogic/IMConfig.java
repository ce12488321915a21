/*
 * Holds the IM SDK settings: app identity and login state, paired release and debug HTTP
 * endpoints, device and push IDs, feature switches, and separate media limits for private and
 * group chats. copy builds a detached duplicate. It gives the two nested IMMediaConfig objects
 * fresh copies, so editing limits on one config leaves the other alone. invalid reports whether a
 * required value is missing or a media limit is out of range. isAppUserLoginSuccessed tells
 * whether a user ID is set. A static table of media directory names is built once, when the class
 * loads.
 */
package com.im.imlogic;

import app.crypto.XorCodec;

import app.util.CryptoTables;

/**
 * 功能介绍: IM SDK 配置数据类
 */

public final class IMConfig {
    /**
     * Filled in the static block below. Index 0 holds null and indexes 1 to 6 hold decoded names,
     * so a caller that looks up by index must handle the null at 0.
     */
    public static final String[] IM_MEDIA_FILE_DIRECTORY_NAMES;

    static {
        // A single shared codec instance decodes each entry when the class is initialised, so any
        // exception from decode makes the class fail to load.
        XorCodec codec = CryptoTables.codec;
        IM_MEDIA_FILE_DIRECTORY_NAMES = new String[]{
                null,
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}),

        };
    }

    /** 图片缩略图是否附带 base64 数据 */
    public static final boolean IM_IMAGE_THUMB_EXTRA_BASE64_ENABLE = false;

    /**
     * Builds a new IMConfig and copies the instance settings across field by field. Strings are
     * immutable, so sharing their references is enough. Both media configs must be non-null here,
     * or the copy calls below throw a NullPointerException.
     */
    public IMConfig copy() {
        IMConfig config = new IMConfig();

        config.mAppXAID = mAppXAID;
        config.mAppDeviceID = mAppDeviceID;
        config.mAppUserID = mAppUserID;
        config.mAppUserCountry = mAppUserCountry;
        config.mAppUserLoginType = mAppUserLoginType;

        config.mIMQueryConfigURL = mIMQueryConfigURL;
        config.mIMQueryConfigURL_DEBUG = mIMQueryConfigURL_DEBUG;
        config.mIMQueryUnReadMessageURL = mIMQueryUnReadMessageURL;
        config.mIMQueryUnReadMessageURL_DEBUG = mIMQueryUnReadMessageURL_DEBUG;
        config.mIMQuerySessionMessageURL = mIMQuerySessionMessageURL;
        config.mIMQuerySessionMessageURL_DEBUG = mIMQuerySessionMessageURL_DEBUG;
        config.mIMQuerySessionListURL = mIMQuerySessionListURL;
        config.mIMQuerySessionListURL_DEBUG = mIMQuerySessionListURL_DEBUG;
        config.mIMQueryUploadTokenURL = mIMQueryUploadTokenURL;
        config.mIMQueryUploadTokenURL_DEBUG = mIMQueryUploadTokenURL_DEBUG;
        config.mIMNewQueryUploadTokenURL = mIMNewQueryUploadTokenURL;
        config.mIMNewQueryUploadTokenURL_DEBUG = mIMNewQueryUploadTokenURL_DEBUG;
        config.mIMNewQueryUploadReportURL = mIMNewQueryUploadReportURL;
        config.mIMNewQueryUploadReportURL_DEBUG = mIMNewQueryUploadReportURL_DEBUG;
        config.mIMUploadFileURL = mIMUploadFileURL;
        config.mIMUploadFileURL_DEBUG = mIMUploadFileURL_DEBUG;

        config.mIMDeviceID = mIMDeviceID;
        config.mPushToken = mPushToken;
        // A fresh IMMediaConfig is made here rather than sharing the reference, so changing a
        // limit on the copy leaves the source untouched.
        config.mIMPrivateMediaConfig = mIMPrivateMediaConfig.copy();
        config.mIMGroupMediaConfig = mIMGroupMediaConfig.copy();

        config.mIsDebugMode = mIsDebugMode;
        config.mIsLogVisible = mIsLogVisible;

        config.mIsDispatchThreadEnable = mIsDispatchThreadEnable;
        config.mIsChatroomEnabled = mIsChatroomEnabled;
        config.mIsPrivateEnabled = mIsPrivateEnabled;
        config.mIsGroupEnabled = mIsGroupEnabled;

        return config;
    }

    /**
     * Returns true as soon as any check fails, and false only if every check passes. Only the
     * identity fields, both media configs and the config, unread-message and upload-token
     * endpoints are checked. The new upload-token URL is checked only in its release form.
     */
    public boolean invalid() {
        if (null == mAppXAID || mAppXAID.isEmpty()) { return true; }
        if (null == mAppDeviceID || mAppDeviceID.isEmpty()) { return true; }
        // The null test comes before the call, so a null media config counts as invalid instead of
        // throwing.
        if (null == mIMPrivateMediaConfig || mIMPrivateMediaConfig.invalid()) { return true; }
        if (null == mIMGroupMediaConfig || mIMGroupMediaConfig.invalid()) { return true; }

        if (null == mIMQueryConfigURL || mIMQueryConfigURL.isEmpty()) { return true; }
        if (null == mIMQueryConfigURL_DEBUG || mIMQueryConfigURL_DEBUG.isEmpty()) { return true; }
        if (null == mIMQueryUnReadMessageURL || mIMQueryUnReadMessageURL.isEmpty()) { return true; }
        if (null == mIMQueryUnReadMessageURL_DEBUG || mIMQueryUnReadMessageURL_DEBUG.isEmpty()) { return true; }

        if (null == mIMQueryUploadTokenURL || mIMQueryUploadTokenURL.isEmpty()) { return true; }
        if (null == mIMNewQueryUploadTokenURL || mIMNewQueryUploadTokenURL.isEmpty()) { return true; }
        if (null == mIMQueryUploadTokenURL_DEBUG || mIMQueryUploadTokenURL_DEBUG.isEmpty()) { return true; }

        return false;
    }

    /**
     * Login counts as successful once mAppUserID is non-null and non-empty. Neither the login type
     * nor the country is looked at.
     */
    public boolean isAppUserLoginSuccessed() {
        return !(null == mAppUserID || mAppUserID.isEmpty());
    }

    // *********************************************************************************************
    // MEMBER

    /** 关联业务用户标识 */
    public String mAppXAID;

    /** 用户设备ID */
    public String mAppDeviceID;

    /** 登录用户ID（登录账号） */
    public String mAppUserID;

    /** 用户所属国家 */
    public String mAppUserCountry;

    /** 登录用户类型 */
    public int mAppUserLoginType;

    /** SDK Config http请求地址 */
    public String mIMQueryConfigURL;

    /** SDK Config http请求地址_DEBUG */
    public String mIMQueryConfigURL_DEBUG;

    /** SDK UnReadMessage http请求地址 */
    public String mIMQueryUnReadMessageURL;

    /** SDK UnReadMessage http请求地址_DEBUG */
    public String mIMQueryUnReadMessageURL_DEBUG;

    /** SDK SessionMessage http请求地址 */
    public String mIMQuerySessionMessageURL;

    /** SDK SessionMessage http请求地址_DEBUG */
    public String mIMQuerySessionMessageURL_DEBUG;

    /** SDK SessionList http请求地址 */
    public String mIMQuerySessionListURL;

    /** SDK SessionList http请求地址_DEBUG */
    public String mIMQuerySessionListURL_DEBUG;

    /** SDK UploadToken http请求地址 */
    public String mIMQueryUploadTokenURL;

    /** SDK UploadToken http请求地址_DEBUG */
    public String mIMQueryUploadTokenURL_DEBUG;

    /** SDK NewQueryUploadToken http请求地址 */
    public String mIMNewQueryUploadTokenURL;

    /** SDK NewQueryUploadToken http请求地址_DEBUG */
    public String mIMNewQueryUploadTokenURL_DEBUG;

    /** SDK NewQueryUploadReport http请求地址 */
    public String mIMNewQueryUploadReportURL;

    /** SDK NewQueryUploadReport http请求地址_DEBUG */
    public String mIMNewQueryUploadReportURL_DEBUG;

    /** SDK UploadFile http请求地址 */
    public String mIMUploadFileURL;

    /** SDK UploadFile http请求地址_DEBUG */
    public String mIMUploadFileURL_DEBUG;

    /**  iM流程中的设备ID */
    public String mIMDeviceID;

    /**  push消息token */
    public String mPushToken;

    /** 私聊 media 数据限制 */
    public IMMediaConfig mIMPrivateMediaConfig = new IMMediaConfig();

    /** 群聊 media 数据限制 */
    public IMMediaConfig mIMGroupMediaConfig = new IMMediaConfig();

    /** 编译环境：  false/true:正式环境/开发环境  */
    public boolean mIsDebugMode;

    /** 是否开启log日志可视  */
    public boolean mIsLogVisible;

    /** 消息分发在独立的工作线程中处理*/
    public boolean mIsDispatchThreadEnable;

    /** 是否开启 聊天室  */
    public boolean mIsChatroomEnabled;

    /** 是否开启 单人聊  */
    public boolean mIsPrivateEnabled;

    /** 是否开启 群聊  */
    public boolean mIsGroupEnabled;

    /** 是否允许记录连接信息 */
    public boolean mIsAllowRecordConnectionInfo;

    /**
     * Upload and compression limits for one chat type. The outer config keeps one instance for
     * private chats and one for group chats. The constructor fills in defaults, and callers can
     * change the public fields afterwards.
     */
    public static class IMMediaConfig {
        /** 图片文件尺寸上限   1024*1024(1M) */
        public int mImageFSizeMax;

        /** 图片压缩质量   70*/
        public int mImageQualityMax;

        /** 图片尺寸限制   最小 4, 最大1024*/
        public int mImageSizeMin;
        public int mImageSizeMax;

        /** 缩略图压缩质量   70 */
        public int mThumbQualityMax;

        /** 缩略图尺寸限制   最小 4, 最大 128 */
        public int mThumbSizeMin;
        public int mThumbSizeMax;

        /** 音频文件大小上限  */
        public int mAudioSizeUploadLimit;

        /** 音频文件时长上限，默认5  */
        public int mAudioDurationUploadLimit;

        /**
         * Sets the defaults through reset, so a fresh instance passes invalid.
         */
        public IMMediaConfig() {
            reset();
        }

        private void reset() {
            // 1024 * 1024 = 1048576, the 1M image file size cap.
            mImageFSizeMax = 1024 * 1024;
            mImageQualityMax = 70;
            mImageSizeMin = 4;
            mImageSizeMax = 1024;
            mThumbQualityMax = 70;
            mThumbSizeMin = 4;
            mThumbSizeMax = 128;
            // 5 * 1024 = 5120. This is the default audio size limit. Its unit is not shown in this
            // class.
            mAudioSizeUploadLimit = 5 * 1024;
            mAudioDurationUploadLimit = 5;
        }

        /**
         * Builds a fresh instance, which briefly holds the defaults from reset. It then overwrites
         * all nine limits with this object's values.
         */
        public IMMediaConfig copy() {
            IMMediaConfig config = new IMMediaConfig();

            config.mImageFSizeMax = mImageFSizeMax;
            config.mImageQualityMax = mImageQualityMax;
            config.mImageSizeMin = mImageSizeMin;
            config.mImageSizeMax = mImageSizeMax;

            config.mThumbQualityMax = mThumbQualityMax;
            config.mThumbSizeMin = mThumbSizeMin;
            config.mThumbSizeMax = mThumbSizeMax;

            config.mAudioSizeUploadLimit = mAudioSizeUploadLimit;
            config.mAudioDurationUploadLimit = mAudioDurationUploadLimit;

            return config;
        }

        /**
         * Only the image limits are checked. The thumbnail and audio fields are never checked
         * here. With the defaults, 1048576 >= 0, 70 >= 30, 4 >= 4, 1024 >= 4 and 1024 <= 1024, so
         * the result is false.
         */
        public boolean invalid() {
            if (mImageFSizeMax < 0) { return true; }
            if (mImageQualityMax < 30) { return true; }
            if (mImageSizeMin < 4) { return true; }
            // Keeps the range ordered. For example, a minimum of 8 with a maximum of 6 is
            // rejected, while equal bounds are allowed.
            if (mImageSizeMax < mImageSizeMin) { return true; }
            if (mImageSizeMax > 1024) { return true; }

            return false;
        }
    };
}
