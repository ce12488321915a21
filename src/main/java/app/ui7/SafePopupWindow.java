/*
 * Extends PopupWindow so it ignores show calls that have a null anchor or come while it is already
 * showing. Before showing, it attaches a listener to the content view that calls the
 * onAnchorAttached and onAnchorDetached hooks; these follow the content view, not the anchor. The
 * listener removes itself on detach, so each show adds at most one. Both update overloads do
 * nothing unless the content view is attached to a window.
 */
package app.ui7;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class SafePopupWindow extends PopupWindow {
    public SafePopupWindow() {
    }

    public SafePopupWindow(int i, int i2) {
        super(i, i2);
    }

    public SafePopupWindow(View view, int i, int i2) {
        super(view, i, i2);
    }

    public SafePopupWindow(View view, int i, int i2, boolean z) {
        super(view, i, i2, z);
    }

    public SafePopupWindow(Context context) {
        super(context);
    }

    /**
     * Empty hooks for subclasses. They run when the content view attaches to or detaches from a
     * window.
     */
    public void onAnchorAttached() {
    }

    public void onAnchorDetached() {
    }

    public View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            SafePopupWindow.this.onAnchorAttached();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            SafePopupWindow safePopupWindow = SafePopupWindow.this;
            View contentView = safePopupWindow.getContentView();
            if (contentView != null) {
                // Removing the listener here pairs with the add in each show method, so repeated
                // show and dismiss cycles do not pile up listeners.
                contentView.removeOnAttachStateChangeListener(safePopupWindow.attachListener);
            }
            SafePopupWindow.this.onAnchorDetached();
        }
    };

    @Override
    public void showAsDropDown(View view, int i, int i2, int i3) {
        // The isShowing check also stops the listener from being added twice to a content view
        // that is still attached.
        if (view != null && !isShowing()) {
            View contentView = getContentView();
            if (contentView != null) {
                // Adding the listener before super.showAsDropDown lets the attach callback fire
                // for this show.
                contentView.addOnAttachStateChangeListener(this.attachListener);
            }
            super.showAsDropDown(view, i, i2, i3);
        }
    }

    @Override
    public void showAtLocation(View view, int i, int i2, int i3) {
        if (view != null && !isShowing()) {
            View contentView = getContentView();
            if (contentView != null) {
                contentView.addOnAttachStateChangeListener(this.attachListener);
            }
            super.showAtLocation(view, i, i2, i3);
        }
    }

    @Override
    public void update() {
        View contentView = getContentView();
        // Skipping the update when the content view has no window avoids updating a popup whose
        // window is gone. The request is simply dropped.
        if (contentView != null && contentView.isAttachedToWindow()) {
            super.update();
        }
    }

    @Override
    public void update(int i, int i2, int i3, int i4, boolean z) {
        View contentView = getContentView();
        if (contentView != null && contentView.isAttachedToWindow()) {
            super.update(i, i2, i3, i4, z);
        }
    }
}
