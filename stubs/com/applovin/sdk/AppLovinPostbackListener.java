/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.sdk;

/** Told how a postback ended. */
public interface AppLovinPostbackListener {

    void onPostbackSuccess(String url);

    void onPostbackFailure(String url, int errorCode);
}
