/*
 * A popup that does not take focus and shows a remote image next to a text label, inflated from a
 * layout and measured when it is built. Showing it as a drop-down is deferred by posting a
 * runnable to the anchor view.
 */
package app.overlay2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.widget.EventPopupWindow;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class TextPopupWindow extends EventPopupWindow {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public TextPopupWindow(Context context, String imageUrl, String text) {
        // -2 is WRAP_CONTENT for both width and height, so the window takes the size of its
        // content.
        super(-2, -2);
        View contentView = LayoutInflater.from(context).inflate(R.layout.bkt, null);
        setContentView(contentView);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        RemoteImageView remoteImageView = (ShapeImageView) contentView.findViewById(R.id.dlb);
        LMTextView lMTextView = (LMTextView) contentView.findViewById(R.id.knv);
        remoteImageView.loadImage(imageUrl, -1);
        lMTextView.setAppText(text);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size through
        // getMeasuredWidth/Height before the window is ever shown.
        contentView.measure(0, 0);
    }

    @Override
    public void showAsDropDown(View view) {
        if (view != null) {
            // A null anchor shows nothing. Otherwise the runnable receives this popup, the anchor,
            // a fresh two-element int array and 16.
            view.post(new androidx.media3.common.util.f_2(this, view, new int[2], 16));
        }
    }
}
