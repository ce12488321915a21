/*
 * Forwards each scroll change of the page's scroll view to the page as the current horizontal
 * offset.
 */
package app.ui.observer;

import android.view.ViewTreeObserver;

import app.ui2.VipActivity;

public final class ScrollPositionListener implements ViewTreeObserver.OnScrollChangedListener {
    public final VipActivity page;
    public ScrollPositionListener(VipActivity page) {
        this.page = page;
    }

    @Override
    public final void onScrollChanged() {
        // Reads the offset at callback time, since the listener itself receives no position.
        this.page.onScrolled(this.page.scrollView.getScrollX());
    }
}
