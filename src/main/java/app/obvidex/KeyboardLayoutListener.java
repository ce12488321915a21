/*
 * Tracks whether the soft keyboard is open on each global layout pass, by comparing the root view
 * height with the bottom of the visible window frame. The fragment's keyboardVisible flag changes
 * only on a transition. onKeyboardClosed is called only when the keyboard hides while the input
 * fragment exists and its panel is not showing.
 */
package app.obvidex;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.melvono.fragment.EllatiaTogetherFragment;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final EllatiaTogetherFragment fragment;

    public KeyboardLayoutListener(EllatiaTogetherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        EllatiaTogetherFragment fragment = this.fragment;
        Rect rect = new Rect();
        fragment.contentView.getWindowVisibleDisplayFrame(rect);
        // Example: a root height of 2000 gives a threshold of 300. A visible bottom of 1900 leaves
        // 100 covered and counts as hidden; a bottom of 1200 leaves 800 and counts as shown.
        int height = fragment.contentView.getRootView().getHeight();
        // less than 15% of the screen covered means the keyboard is hidden
        if (height - rect.bottom < height * 0.15) {
            // Only the shown-to-hidden change acts, so later layouts with the keyboard down do
            // nothing.
            if (fragment.keyboardVisible) {
                fragment.keyboardVisible = false;
                MsgInputFragment inputFragment = fragment.inputFragment;
                if (inputFragment != null && !inputFragment.isPanelShown()) {
                    fragment.onKeyboardClosed();
                }
            }
        } else if (!fragment.keyboardVisible) {
            fragment.keyboardVisible = true;
        }
    }
}
