/*
 * Holds a LivePrepareFragment for size-change callbacks; ReloadRunnable reads its fragment field
 * to reapply the bottom margin.
 */
package app.listeners;

import app.share.LivePrepareFragment;
import app.widget.ResizeLayout;

public class FragmentCallbackHolder implements ResizeLayout.OnSizeChangedListener {

    public final LivePrepareFragment fragment;

    public FragmentCallbackHolder(LivePrepareFragment fragment) {
        this.fragment = fragment;
    }
}
