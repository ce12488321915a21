/*
 * Links the pay fragment's scroll content to its bottom sheet. Scrolling down to the very end of
 * the content expands a collapsed sheet, and any upward scroll collapses an expanded one.
 */
package subscriptionui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionPayFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class PayScrollListener implements NestedScrollView.OnScrollChangeListener {


    public final AnchorSubscriptionPayFragment fragment;

    public PayScrollListener(AnchorSubscriptionPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View rawChild = v.getChildAt(0);
        // Without a first child there is no content height to measure against, so the event is
        // ignored.
        if (rawChild == null) return;
        int deltaY = scrollY - oldScrollY;
        if (deltaY == 0) return;
        if (deltaY > 0) {
            // The maximum scroll offset is the content height minus the viewport height. Example:
            // 1600 − 1000 = 600, so the sheet expands once scrollY reaches 600.
            int finalHeight = rawChild.getHeight() - v.getHeight();
            // Zero or less means the content fits in the viewport and cannot scroll to an end.
            if (finalHeight <= 0) return;
            if (scrollY >= finalHeight) {
                // BottomSheetBehavior.from throws IllegalArgumentException if bottomSheetView is
                // not a CoordinatorLayout child that carries a BottomSheetBehavior.
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(fragment.bottomSheetView);
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        } else {
            // Any upward movement collapses the sheet, however small. Sheets in other states, such
            // as dragging or settling, are left alone.
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(fragment.bottomSheetView);
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }
}
