/*
 * Stand-in for Unity Ads' state of one load operation; b() is its failure call (named so by R8 in
 * the calling code).
 */
package com.unity3d.services.ads.operation.load;

import com.unity3d.ads.UnityAds;

public class LoadOperationState {

    public UnityAds.UnityAdsLoadError error;
    public String failure;

    /** The load failed with the error and its message. */
    public static void b(LoadOperationState state, UnityAds.UnityAdsLoadError error, String message) {
        state.error = error;
        state.failure = message;
    }
}
