/*
 * Small popup that shows one of four tip strings, chosen by mode and action. It doesn't take focus
 * and closes on outside touches. Its drop-down display is deferred by posting a runnable to the
 * anchor view.
 */
package app.letter.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.widget.EventPopupWindow;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.runnable.DispatchRunnable;

public class TipPopupWindow extends EventPopupWindow {
    public static final int DEFAULT_MODE = 0;

    public TipPopupWindow(Context context, int mode, int action) {
        // -2 is WRAP_CONTENT for both width and height.
        super(-2, -2);
        View root = LayoutInflater.from(context).inflate(R.layout.blc, null);
        ((LMTextView) root.findViewById(R.id.kof)).setAppText((action == 103 || action == 104) ? mode == 1 ? R.string.dnr : R.string.dns : mode == 1 ? R.string.dnl : R.string.dnm);
        setContentView(root);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
        // A non-null background is needed for outside touches to dismiss a PopupWindow on older
        // Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        root.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // Measuring with unspecified specs gives the root its natural size before the window is
        // shown, so callers can read the measured width and height.
        root.measure(0, 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Showing is posted to the anchor's message queue with code 21 instead of being done right
        // away, so it runs after the current UI work.
        anchor.post(new DispatchRunnable(this, anchor, 21));
    }
}
