/*
 * Records the fragment's contentView height at the first global layout and then unregisters
 * itself. This way layoutHeight is measured once, after the view has been laid out.
 */
package app.live.callback2;

import android.view.ViewTreeObserver;

import app.livechat.AbstractLiveChatFragment;

public class HeightMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AbstractLiveChatFragment fragment;

    public HeightMeasureListener(AbstractLiveChatFragment abstractLiveChatFragment) {
        this.fragment = abstractLiveChatFragment;
    }

    @Override
    public void onGlobalLayout() {
        String tag = AbstractLiveChatFragment.TAG;
        // Removing the listener first keeps later layout passes from calling it again and
        // overwriting the height.
        this.fragment.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.fragment.layoutHeight = this.fragment.contentView.getHeight();
    }
}
