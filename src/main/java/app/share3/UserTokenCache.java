package app.share3;

/**
 * The short user token put in every analytics event, worked out from the device id once and
 * kept for the rest of the run.
 */
public final class UserTokenCache {
    public static volatile String cachedToken;

    private UserTokenCache() {
    }
}
