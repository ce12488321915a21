/*
 * One-shot layout listener that shows the live-prepare fragment's popup as a drop-down once its
 * views are measured. On a later pass it then schedules message 261 on the UI handler three
 * seconds out.
 */
package app.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import app.share.LivePrepareFragment;
import app.util3.ScreenUtils;

public class PopupPositioner implements ViewTreeObserver.OnGlobalLayoutListener {

    public final LivePrepareFragment owner;
    public final View anchorView;
    public final View contentView;
    public final View footerView;

    public PopupPositioner(LivePrepareFragment owner, View anchorView, View contentView, View footerView) {
        this.owner = owner;
        this.anchorView = anchorView;
        this.contentView = contentView;
        this.footerView = footerView;
    }

    @Override
    public void onGlobalLayout() {
        // Returning early leaves the listener registered, so it retries on the next layout pass.
        if (anchorView == null || !owner.isActivityAlive() || owner.dropDownAnchor.getVisibility() == View.GONE) {
            return;
        }
        // Removed before showing, so later layout passes cannot show the popup again.
        owner.dropDownAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Shifts the popup left by two thirds of the anchor width plus half the content width,
        // minus half the drop-down anchor width. For example, 300, 200 and 40 px give -(200 + 100
        // - 20) = -280.
        final int xOffset = -((anchorView.getMeasuredWidth() * 2 / 3)
                + contentView.getMeasuredWidth() / 2
                - owner.dropDownAnchor.getMeasuredWidth() / 2);
        final int yOffset = -(owner.dropDownAnchor.getMeasuredHeight()
                + footerView.getMeasuredHeight()
                + ScreenUtils.dpToPixelsRounded(15.0F));
        try {
            owner.popupWindow.showAsDropDown(owner.dropDownAnchor, xOffset, yOffset);
            owner.uiHandler.sendEmptyMessageDelayed(261, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
