/*
 * Builds a focusable wrap-content popup whose content is a single text view, filled from the text
 * given at construction. The popup is dismissed by outside touches and may extend past the screen
 * edges.
 */
package app.checkin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.widget.EventPopupWindow;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class TextPopup {
    public Context context;
    public EventPopupWindow popupWindow;
    public View contentView;
    public LMTextView textView;
    public LinearLayout container;
    public String text;

    public TextPopup(Context context, String text) {
        this.context = context;
        contentView = View.inflate(context, R.layout.avt, null);
        this.text = text;
        popupWindow = new EventPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);

        textView = (LMTextView) contentView.findViewById(R.id.apu);
        container = (LinearLayout) contentView.findViewById(R.id.apt);
        // A null or empty text leaves the text view with whatever the layout defines.
        if (!TextUtils.isEmpty(this.text)) {
            textView.setAppText(this.text);
        }
    }
}
