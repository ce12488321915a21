/*
 * Stand-in for Unity Ads' state of one show operation; a() to d() are its listener calls (named
 * so by R8 in the calling code): the show ended, failed or started.
 */
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.UnityAds;

public class ShowOperationState {

    public boolean started;
    public String failure;
    public UnityAds.UnityAdsShowError error;
    public UnityAds.UnityAdsShowCompletionState completion;

    /** The show ended, skipped or completed. */
    public static void a(ShowOperationState state, UnityAds.UnityAdsShowCompletionState completion) {
        state.completion = completion;
    }

    /** The show failed with the error and its message. */
    public static void d(ShowOperationState state, UnityAds.UnityAdsShowError error, String message) {
        state.error = error;
        state.failure = message;
    }

    public static void b(ShowOperationState state, String message) {
        state.failure = message;
    }

    public static void c(ShowOperationState state) {
        state.started = true;
    }
}
