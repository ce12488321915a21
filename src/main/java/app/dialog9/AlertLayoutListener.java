/*
 * Limits the height of an alert dialog's scroll area. On each global layout pass it measures the
 * scroll view's first child and sets the scroll view's height to that child's height, capped at
 * 60% of the real screen height minus 140dp.
 */
package app.dialog9;

import android.view.View;
import android.view.ViewTreeObserver;

import com.beldetia.security.util.MyAlertController;

import app.util3.ScreenUtils;

/**
 * 布局监听器，自定义窗口高度
 */
public class AlertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MyAlertController controller;

    public AlertLayoutListener(MyAlertController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        View view = controller.scrollView.getChildAt(0);
        if (view == null) return;

        int realHeight = view.getHeight();
        int maxHeight =(int) (ScreenUtils.getRealHeight() * 0.6F - ScreenUtils.dpToPixelsRounded(140F));
        if (realHeight > maxHeight) realHeight = maxHeight;
        ScreenUtils.setLayoutSize(controller.scrollView, -3, realHeight);
    }
}
