/*
 * Shows a short text bubble in a popup above an anchor view and removes it after a delay. show
 * first dismisses any bubble still on screen, measures the text to place the popup, then posts
 * dismissTask on the handler.
 */
package app.studio.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import app.analytics.Logger2;
import app.crypto.XorCodec;
import app.live.ui2.UiUtils;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.EventPopupWindow;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class BubbleTip {

    public static final String logTag = new String(new byte[]{}, StandardCharsets.UTF_8);
    public final Context context;
    public final View anchor;
    /**
     * Bound to the Looper of the thread that builds the BubbleTip, so that thread must have one.
     */
    public final Handler handler = new Handler();
    public EventPopupWindow popup;
    /**
     * Bubble height in pixels, 36 dp; used as the exact measured height, the popup height and part
     * of the vertical offset.
     */
    public int offset = ScreenUtils.dpToPixelsRounded(36.0F);

    public BubbleTip(@NonNull Context context, @NonNull View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public final void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    public void show(Context ctx, String text, long delay) {
        dismiss();

        int anchorWidth = anchor.getWidth();
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.box, null);
        LMTextView tv = contentView.findViewById(R.id.jwe);
        tv.setText(text);
        // Width is capped only at the largest size a MeasureSpec can carry, so the text decides
        // the width; the height is forced to offset.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(offset, View.MeasureSpec.EXACTLY)
        );
        int contentWidth = contentView.getMeasuredWidth();
        XorCodec codec = CryptoTables.codec;
        StringBuilder sizeText = new StringBuilder()
                .append(codec.decode(new byte[]{}, new byte[]{})).append(contentView.getMeasuredWidth()).append(" ").append(contentView.getMeasuredHeight());
        Logger2.logWithReport(logTag, TextBuilder.appendLabeledIntAndBuild(codec, new byte[]{}, new byte[]{}, sizeText, anchorWidth), false);

        popup = new EventPopupWindow(
                contentView, -2, offset
        );
        popup.setTouchable(false);
        popup.setOutsideTouchable(false);
        popup.setFocusable(false);

        // Center the bubble over a wider anchor, otherwise line up the right edges.
        int xOff = contentWidth < anchorWidth ? (anchorWidth - contentWidth) / 2 : -(contentWidth - anchorWidth);
        // Lifts the popup by its own height plus 24 dp, so its bottom ends 24 dp above the
        // anchor's bottom edge.
        int yOff = -offset - ScreenUtils.dpToPixelsRounded(24.0F);
        StringBuilder offsetText = new StringBuilder();
        UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, offsetText, xOff);
        Logger2.logWithReport(logTag, TextBuilder.appendLabeledIntAndBuild(codec, new byte[]{}, new byte[]{}, offsetText, yOff), false);
        // Example: a 200 px anchor with a 120 px bubble gives xOff 40, which centres it; a 300 px
        // bubble gives xOff -100, so both right edges sit at 200. 8388611 is Gravity.START.
        popup.showAsDropDown(anchor, xOff, yOff, 8388611);

        // A delay of zero gives 1 s and any other value gives 2 s; the delay itself is never used
        // as a time.
        handler.postDelayed(dismissTask, delay == 0 ? 1000L : 2000L);
    }
}
