package aderrors;

import app.ads.callback.AdInfo2;

/**
 * An error of a SCAR ad load or show, for the ad that the listener describes; handed to the
 * wrapper's {@link AdapterFactory}.
 */
public class ErrorHelper {
    public static final int CODE_QUERY_NOT_FOUND = 1;
    public static final int CODE_AD_NOT_LOADED = 2;

    public final int code;
    public final String message;
    public final String adId;
    public final String adUnit;

    public ErrorHelper(int code, String message, String adId, String adUnit) {
        this.code = code;
        this.message = message;
        this.adId = adId;
        this.adUnit = adUnit;
    }

    public static ErrorHelper queryNotFound(AdInfo2 info) {
        return create(CODE_QUERY_NOT_FOUND, "Missing query info for ", info);
    }

    public static ErrorHelper adNotLoaded(AdInfo2 info) {
        return create(CODE_AD_NOT_LOADED, "Ad not loaded for ", info);
    }

    private static ErrorHelper create(int code, String prefix, AdInfo2 info) {
        String adId = info == null ? null : info.adId;
        String adUnit = info == null ? null : info.adUnit;
        return new ErrorHelper(code, prefix + adUnit, adId, adUnit);
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
