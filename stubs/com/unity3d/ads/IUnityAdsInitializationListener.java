/*
 * Stand-in for Unity Ads (com.unity3d.ads; no registry serves it): told how the SDK's start ended.
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {

    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
