/*
 * A wrap-content popup that inflates its own layout, keeps the image view found in it, and
 * measures the content up front so its natural size is known before it is shown. It accepts
 * touches but takes no focus and ignores outside touches. showAsDropDown defers the display by
 * posting a DispatchRunnable to the anchor.
 */
package ui.popup3;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.attribute.DispatchRunnable;
import app.widget.BitmapGuardImageView;
import app.widget.EventPopupWindow;

import com.plusme.live.R;

public class SightseeingPopup extends EventPopupWindow {

    public static final int offset = 0;
    public final BitmapGuardImageView pictureView;

    public SightseeingPopup(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.boa, null);
        setContentView(contentView);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());

        pictureView = contentView.findViewById(R.id.ehx);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED yields the content's natural size, which can be read before
        // the popup is laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void showAsDropDown(final View anchor) {
        // Posting runs the display on the anchor's UI queue after pending work, not immediately.
        anchor.post(new DispatchRunnable(this,anchor, 23));
    }

}
