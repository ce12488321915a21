/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.sdk;

/** The size class of an ad. */
public final class AppLovinAdSize {

    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize("INTERSTITIAL", -1, -1);

    private final String label;
    private final int width;
    private final int height;

    private AppLovinAdSize(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    /** The size of a label; null for an unknown one. */
    public static AppLovinAdSize fromString(String label) {
        return INTERSTITIAL.label.equalsIgnoreCase(label) ? INTERSTITIAL : null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
