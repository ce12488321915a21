/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

/** An ad format with its label and its size in dp. */
public final class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", -1, -1);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", -1, -1);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", -1, -1);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", -1, -1);
    public static final MaxAdFormat REWARDED_INTERSTITIAL = new MaxAdFormat("REWARDED_INTER", -1, -1);

    private static final MaxAdFormat[] ALL = {BANNER, LEADER, MREC, NATIVE, INTERSTITIAL, APP_OPEN, REWARDED,
            REWARDED_INTERSTITIAL};

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    /** The format of a label, case-insensitively; null for an unknown one. */
    public static MaxAdFormat formatFromString(String label) {
        if (label == null) {
            return null;
        }
        for (MaxAdFormat format : ALL) {
            if (format.label.equalsIgnoreCase(label)) {
                return format;
            }
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAdViewAd() {
        return this == BANNER || this == LEADER || this == MREC;
    }

    public boolean isFullscreenAd() {
        return this == INTERSTITIAL || this == APP_OPEN || this == REWARDED || this == REWARDED_INTERSTITIAL;
    }

    public AppLovinSdkUtils.Size getSize() {
        return new AppLovinSdkUtils.Size(width, height);
    }

    @Override
    public String toString() {
        return "MaxAdFormat{label=" + label + "}";
    }
}
