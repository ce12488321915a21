package app.model13;

import app.settings.ServiceConfig;

/**
 * The single-sign-on session: the service it logs in to, the callback told of the result, and the
 * names of the extras the login app answers with.
 */
public class SsoIntentHelper {
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ACCESS_SECRET = "access_secret";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_ID_LONG = "user_id_long";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SECRET = "secret";

    public static final char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public ServiceConfig serviceConfig;
    public SsoCallback callback;

    public SsoIntentHelper(ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }
}
