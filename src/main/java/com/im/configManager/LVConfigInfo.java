package com.im.configManager;

/**
 * The IM config the server hands out, read by Gson: the IM service's app id, key and address.
 */
public class LVConfigInfo {
    public IMConfig im;

    public static class IMConfig {
        public String app_id;
        public String app_key;
        public String url;
    }
}
