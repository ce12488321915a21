/*
 * Shows a view in a popup that spans the full width of the window, is as tall as its content, and
 * ignores touches and focus. It is anchored to the top centre of the anchor view and pushed down
 * by the given offset. The last popup shown is kept so that dismiss can close it, and a
 * DismissHandler is notified when it closes.
 */
package ui.popup2;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.animation5.DismissHandler;
import app.util3.ScreenUtils;
import app.widget.EventPopupWindow;

public class PopupHelper {


    public static final int POPUP_WIDTH = ScreenUtils.dpToPixelsRounded(342.0f);
    public PopupWindow popup;
    public ViewGroup overlay;
    public ViewGroup anchor;


    public PopupHelper(ViewGroup anchor) {
        this.anchor = anchor;
    }

    /**
     * Safe to call before any popup has been shown.
     */
    public final void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public final void showAtLocation(View view, int offsetY) {

        PopupWindow pop = new EventPopupWindow
                (view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);

        popup = pop;

        pop.setTouchable(false);
        pop.setOutsideTouchable(false);
        pop.setFocusable(false);

        // Applies the touch and focus flags that were set after the window was constructed.
        pop.update();

        pop.setOnDismissListener(new DismissHandler(this, 1));

        // Gravity 49 is Gravity.TOP (48) combined with Gravity.CENTER_HORIZONTAL (1), so offsetY
        // is measured down from the top.
        pop.showAtLocation(anchor, 49, 0, offsetY);
    }
}
