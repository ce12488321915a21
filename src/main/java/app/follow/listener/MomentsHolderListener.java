/*
 * Serves as the video adapter's VideoCallback for a moments fragment; it declares no methods and
 * only holds the fragment.
 */
package app.follow.listener;

import com.beldetia.follow.fragment.MomentsFragment;

import app.dynamic.listener.MomentVideoAdapter;

public class MomentsHolderListener implements MomentVideoAdapter.VideoCallback {
    public final MomentsFragment momentsFragment;

    public MomentsHolderListener(MomentsFragment momentsFragment) {
        this.momentsFragment = momentsFragment;
    }
}
