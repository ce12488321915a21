/*
 * Popup window that shows the non-signed host light layout sized to wrap its content. It takes
 * touches but not focus, and outside touches do not dismiss it. Showing is deferred through a
 * runnable posted on the anchor.
 */
package app.sytemex.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dispatch.DispatchRunnable;
import app.ui7.SafePopupWindow;

import com.plusme.live.R;

/**
 * 非签约主播主播灯Popup
 */
public class NonSignLightPopup extends SafePopupWindow {
    public static final int DEFAULT_FLAG = 0;
    public Context context;

    public NonSignLightPopup(Context context) {
        super(-2, -2);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.bny, null);
        setContentView(contentView);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // Measuring with unspecified specs (0, 0) right away makes the content's measured size
        // available before the popup is first shown.
        contentView.measure(0, 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Does not call super; showing is left to the DispatchRunnable queued on the anchor with
        // this popup, the anchor and code 13.
        anchor.post(new DispatchRunnable(this, anchor, 13));
    }
}
