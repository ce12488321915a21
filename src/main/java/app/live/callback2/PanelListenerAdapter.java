package app.live.callback2;

import app.editor.PagedDialogFragment;
import app.livechat.LiveRoomFragment3;

/** The live room as the listener of its tag panel dialog: the panel's handlers reach it through fragment. */
public class PanelListenerAdapter implements PagedDialogFragment.DismissListener {
    public final LiveRoomFragment3 fragment;

    public PanelListenerAdapter(LiveRoomFragment3 fragment) {
        this.fragment = fragment;
    }
}
