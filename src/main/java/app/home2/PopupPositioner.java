/*
 * Shows the host fragment's popupWindow centred horizontally above an anchor view, using the
 * measured sizes of the anchor and the popup content. It then schedules a dismissal five seconds
 * later on the fragment's main handler. It has to run after both views are measured, or the
 * offsets come out as zero.
 */
package app.home2;

import android.view.View;

import app.util3.ScreenUtils;
import app.widget6.AnimatedFrameView;

public class PopupPositioner implements Runnable {
    public final HomeTabFragment host;
    public final View anchor;
    public final AnimatedFrameView popupContent;

    public PopupPositioner(HomeTabFragment tabFragment, View anchorView, AnimatedFrameView contentView) {
        this.host = tabFragment;
        this.anchor = anchorView;
        this.popupContent = contentView;
    }

    @Override
    public void run() {
        if (!host.isActivityAlive()) {
            return;
        }
        int vw = anchor.getMeasuredWidth();
        int vh = anchor.getMeasuredHeight();
        int pw = popupContent.getMeasuredWidth();
        int ph = popupContent.getMeasuredHeight();
        // Centres the popup on the anchor: an anchor 200 px wide and a popup 300 px wide give
        // -(150 - 100) = -50.
        int xOff = -(pw / 2 - vw / 2);
        // A drop-down starts at the anchor's bottom, so moving up by the popup height plus the
        // anchor height less 8 dp leaves the popup's bottom 8 dp below the anchor's top. For
        // example, 120 + 40 - 24 gives -136.
        int yOff = -(ph + vh - ScreenUtils.dpToPixelsRounded(8.0f));
        // The popup is shown only while the anchor is attached to a window.
        if (host.popupWindow != null && anchor != null && anchor.getWindowToken() != null) {
            host.popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        // The dismissal is scheduled even if nothing was shown, and it clears the field so a later
        // popup starts fresh.
        host.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (host.popupWindow != null) {
                    host.popupWindow.dismiss();
                    host.popupWindow = null;
                }
            }
        }, 5000);
    }
}
