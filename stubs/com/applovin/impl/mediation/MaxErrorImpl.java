/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxError;

/** An ad error: its code and message, and what the mediated network and the waterfall said. */
public class MaxErrorImpl implements MaxError {

    private final int code;
    private final String message;
    private final int mediatedNetworkErrorCode;
    private final String mediatedNetworkErrorMessage;
    private String adLoadFailureInfo;
    private MaxAdWaterfallInfoImpl waterfall;

    public MaxErrorImpl(int code) {
        this(code, "");
    }

    public MaxErrorImpl(int code, String message) {
        this.code = code;
        this.message = message;
        this.mediatedNetworkErrorCode = code;
        this.mediatedNetworkErrorMessage = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getMediatedNetworkErrorCode() {
        return mediatedNetworkErrorCode;
    }

    public String getMediatedNetworkErrorMessage() {
        return mediatedNetworkErrorMessage;
    }

    public void setAdLoadFailureInfo(String adLoadFailureInfo) {
        this.adLoadFailureInfo = adLoadFailureInfo;
    }

    public void setWaterfall(MaxAdWaterfallInfoImpl waterfall) {
        this.waterfall = waterfall;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
