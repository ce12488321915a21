/*
 * Stand-in for Unity Ads' SDK properties; a() tells a start listener that the start failed (named
 * so by R8 in the calling code).
 */
package com.unity3d.services.core.properties;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class SdkProperties {

    private SdkProperties() {
    }

    public static void a(IUnityAdsInitializationListener listener, UnityAds.UnityAdsInitializationError error, String message) {
        listener.onInitializationFailed(error, message);
    }
}
