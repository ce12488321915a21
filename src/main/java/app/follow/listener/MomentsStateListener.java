/*
 * Receives loading-state changes for the moments fragment; the callback body is empty, so a change
 * has no effect here.
 */
package app.follow.listener;

import app.timing.LoadingCallback;

import com.beldetia.follow.fragment.MomentsFragment;

public class MomentsStateListener implements LoadingCallback {
    public final MomentsFragment momentsFragment;

    public MomentsStateListener(MomentsFragment momentsFragment) {
        this.momentsFragment = momentsFragment;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }
}
