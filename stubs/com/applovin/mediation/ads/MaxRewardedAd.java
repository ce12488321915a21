/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** A rewarded ad unit, one per ad unit id. A load always ends in "no fill", so it is never ready. */
public class MaxRewardedAd {

    public static final int ERROR_CODE_NO_FILL = 204;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static Activity currentActivity;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        currentActivity = activity;
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public static synchronized void updateActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, new MaxError() {
                @Override
                public int getCode() {
                    return ERROR_CODE_NO_FILL;
                }

                @Override
                public String getMessage() {
                    return "No fill";
                }

                @Override
                public String toString() {
                    return "MaxError{code=" + ERROR_CODE_NO_FILL + ", message=No fill}";
                }
            });
        }
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(String placement, String customData) {
    }
}
