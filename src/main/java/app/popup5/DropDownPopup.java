package app.popup5;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.exoplayer.drm.i_2;

import app.widget.EventPopupWindow;

import com.plusme.live.R;

/**
 * PopupWindow subclass that can be anchored to a view with
 * {@link #showAsDropDown(View)}
 */
public class DropDownPopup extends EventPopupWindow {

    public static final int DEFAULT_OFFSET = 0;

    public final TextView textView;

    public DropDownPopup(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View popUpview = layoutInflater.inflate(R.layout.boi, null);
        setContentView(popUpview);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        textView = (TextView) popUpview.findViewById(R.id.knv);
        // needed to measure the layout
        popUpview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // measure it
        popUpview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * @param anchor the view on which to pin the popup window
     * @see android.widget.PopupWindow#showAsDropDown(View)
     */
    @Override
    public void showAsDropDown(View anchor) {
        int[] location = new int[2];
        if (anchor != null) {
            anchor.post(new i_2(this, anchor, location, 18));
        }
    }

}
