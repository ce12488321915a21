/*
 * Connects the result dialog back to the turnplate screen: a result triggers another lottery
 * request with the count string, and dismissal is ignored.
 */
package com.beldetia.game.garritia.fragment;

public class FragmentResultCallback implements GarriTiaResultFragment.ResultCallback {
    public final GarriTiaFragment fragment;

    public FragmentResultCallback(GarriTiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, String countString) {
        // The int result is unused; only countString reaches requestLottery.
        fragment.requestLottery(countString);
    }

    @Override
    public void onDismiss() {

    }

}
