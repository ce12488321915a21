/*
 * Passes only the first global layout pass of a MarqueeView to its globalLayoutListener. It
 * unregisters itself before forwarding, so later layouts do not reach it.
 */
package app.dialog3;

import android.view.ViewTreeObserver;

import app.countdown.MarqueeView;
public class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MarqueeView view;

    public OneShotLayoutListener(MarqueeView mv) {
        this.view = mv;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (view.globalLayoutListener != null) {
            view.globalLayoutListener.onGlobalLayout();
        }
    }
}
