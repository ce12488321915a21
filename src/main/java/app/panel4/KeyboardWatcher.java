/*
 * Tracks the visible height of a view to tell when the soft keyboard opens or closes, and shows or
 * hides the first Visibility panel found in the view tree. The first height reported only sets a
 * baseline; later changes equal to the status bar height or smaller than the minimum keyboard
 * height are ignored. A shrinking height shows the panel and a growing one hides it when it is
 * showing and visible. The panel lookup result is cached on the first success.
 */
package app.panel4;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import app.view.ViewCleaner;
import app.view.helper.ViewSetter;
import app.panel3.Visibility;
import ui.statusbar.StatusBarHeightProvider;

public class KeyboardWatcher {
    public final View view;
    public final int minHeight;
    public final boolean translucent;
    /**
     * -1 means no baseline yet; the first valid height is stored without acting.
     */
    public int lastHeight = -1;
    public Visibility panel;

    public KeyboardWatcher(View view) {
        this.view = view;
        // Status bar height, used to ignore height changes caused by the status bar rather than
        // the keyboard.
        minHeight = StatusBarHeightProvider.getStatusBarHeightOrDefault(true);
        translucent = ViewSetter.isTranslucent((Activity) view.getContext());
    }

    /**
     * Depth-first search that returns the cached panel when set; a null result is not cached, so
     * the tree is searched again on the next call.
     */
    public final Visibility findPanel(View view) {
        if (panel != null) {
            return panel;
        }

        if (view instanceof Visibility) {
            return panel = (Visibility) view;
        }

        // search the children depth-first and cache the first match
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final Visibility panel = findPanel(((ViewGroup) view).getChildAt(i));
                if (panel != null) {
                    this.panel = panel;
                    return panel;
                }
            }
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onKeyboardHeightChanged(int height) {
        // With a translucent window that fits system windows, the passed height is replaced by the
        // height of the visible display frame.
        if (translucent && view.getFitsSystemWindows()) {
            Rect viewRect = new Rect();
            view.getWindowVisibleDisplayFrame(viewRect);
            height = viewRect.bottom - viewRect.top;
        }

        if (height < 0) {
            return;
        }

        if (this.lastHeight < 0) {
            this.lastHeight = height;
            return;
        }

        final int distance = lastHeight - height;
        if (distance == 0) {
            return;
        }

        // a change of exactly the status bar height is not a keyboard change
        if (Math.abs(distance) == minHeight) {
            return;
        }

        // The baseline moves only past the zero and status-bar checks, so ignored changes leave
        // the previous height as reference.
        this.lastHeight = height;

        final Visibility panel = findPanel(view);

        if (panel == null) {
            return;
        }

        // For example, going from 1800 to 1200 gives distance 600; the panel reacts only if 600
        // reaches the minimum keyboard height for this context.
        if (Math.abs(distance) < ViewCleaner.getMinKeyboardHeight(view.getContext())) {
            return;
        }

        // A positive distance means the visible area shrank, read as the keyboard opening.
        if (distance > 0) {
            panel.show();
        } else if (panel.isShowing() && panel.isVisible()) {
            panel.hide();
        }
    }
}
