package app.tip;

import android.widget.PopupWindow;

import app.gift.ui.TabToggleView;

/** Closes the tip that a TabToggleView shows over its tabs, when its time is up. */
public class TipRunnable implements Runnable {
    public final TabToggleView view;
    public final int kind;

    public TipRunnable(TabToggleView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        PopupWindow popup = view.popup;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
