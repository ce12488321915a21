package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui7.SafePopupWindow;
import app.util3.ScreenUtils;
import dispatch.DispatchRunnable;

/**
 * A tip bubble shown above its anchor: the tip text with an arrow below it that points at the
 * anchor's centre. Showing waits for the anchor's layout through the DispatchRunnable posted on it.
 */
public class PopupTip extends SafePopupWindow {
    public static final int DEFAULT_OFFSET = 0;
    public TextView tipText;
    public ImageView arrowView;

    public PopupTip(Context context, CharSequence text) {
        super(-2, -2);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        this.tipText = new TextView(context);
        this.tipText.setText(text);
        this.tipText.setTextColor(Color.WHITE);
        this.tipText.setBackgroundColor(0xCC000000);
        int padding = ScreenUtils.dpToPixelsRounded(8.0f);
        this.tipText.setPadding(padding, padding, padding, padding);
        contentView.addView(this.tipText, new LinearLayout.LayoutParams(-2, -2));
        this.arrowView = new ImageView(context);
        this.arrowView.setImageDrawable(new ColorDrawable(0xCC000000));
        contentView.addView(this.arrowView, new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(12.0f), ScreenUtils.dpToPixelsRounded(6.0f)));
        setContentView(contentView);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        contentView.measure(0, 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        anchor.post(new DispatchRunnable(this, anchor, 8));
    }
}
