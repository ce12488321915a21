package com.im.imlogic.uploader;

/**
 * 上传凭证：上传地址和上传后的下载地址
 */
public class IMUploadTokenModel {
    public IMUploadTokenDataModel data;

    public boolean invalid() {
        return data == null || data.invalid();
    }

    public static class IMUploadTokenDataModel {
        /**
         * 上传地址
         */
        public String ful;
        /**
         * 下载地址
         */
        public String fdl;
        /**
         * 下载地址的过期时间
         */
        public String fdl_expire;

        public boolean invalid() {
            return ful == null || ful.isEmpty() || fdl == null || fdl.isEmpty();
        }
    }
}
