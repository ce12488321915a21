/*
 * Stand-in for Unity Ads' state of one show operation; b() and c() are its listener calls (named
 * so by R8 in the calling code): the show failed with a message, or it started.
 */
package com.unity3d.services.ads.operation.show;

public class ShowOperationState {

    public boolean started;
    public String failure;

    public static void b(ShowOperationState state, String message) {
        state.failure = message;
    }

    public static void c(ShowOperationState state) {
        state.started = true;
    }
}
