/*
 * One-shot layout listener. On the first layout change it records the new bottom as the fragment's
 * pending height and applies it as the layout offset.
 */
package app.livechat;

import android.view.View;

public class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final ChatRoomHolder owner;

    public LayoutChangeListener(ChatRoomHolder holder) {
        owner = holder;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AbstractLiveChatFragment fragment = owner.outer;
        fragment.pendingLayoutHeight = bottom;
        // It always detaches from the game container, whichever view reported the change, so later
        // layout passes do not adjust the offset again.
        fragment.gameContainerLayout.removeOnLayoutChangeListener(this);
        owner.outer.adjustLayoutOffset(bottom);
    }
}
