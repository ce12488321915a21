/*
 * Links the VIP fragment's scroll content to its bottom sheet while VIP info is loaded and its
 * vipType is not 2. Scrolling down to the end of the content expands a collapsed sheet, and
 * scrolling up collapses an expanded one.
 */
package subscriptionui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionUserVipFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class VipScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final AnchorSubscriptionUserVipFragment fragment;

    public VipScrollListener(AnchorSubscriptionUserVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AnchorSubVipInfo vipInfo = fragment.vipInfo;
        // Before the info has loaded, and while vipType is 2, scrolling never moves the sheet.
        if (vipInfo == null || vipInfo.vipType == 2) return;
        View rawChild = v.getChildAt(0);
        // Without a first child there is no content height to compare against, so nothing happens.
        if (rawChild == null) return;
        int deltaY = scrollY - oldScrollY;
        if (deltaY == 0) return;
        if (deltaY > 0) {
            // The scroll range is the content height minus the viewport height. Example: content
            // 2000 and viewport 1200 give 800, so expansion needs scrollY of at least 800.
            int finalHeight = rawChild.getHeight() - v.getHeight();
            // Zero or less means the content does not scroll at all, so reaching its end is
            // meaningless here.
            if (finalHeight <= 0) return;
            if (scrollY >= finalHeight) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(fragment.bottomSheetLayout);
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        } else {
            // Even a one-pixel upward scroll collapses an expanded sheet. Sheets that are
            // dragging, settling or hidden are not touched.
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(fragment.bottomSheetLayout);
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }
}
