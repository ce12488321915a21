/*
 * Serves as the empty-state view's TryErrorListener for a moments fragment; it declares no methods
 * and only holds the fragment.
 */
package app.follow.listener;

import app.widget.EmptyStateView;

import com.beldetia.follow.fragment.MomentsFragment;

public class MomentsActionListener implements EmptyStateView.TryErrorListener {
    public final MomentsFragment momentsFragment;

    public MomentsActionListener(MomentsFragment momentsFragment) {
        this.momentsFragment = momentsFragment;
    }

}
