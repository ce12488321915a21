/*
 * Shows a rotating list of ResponseStatus messages in a SafeViewFlipper from R.layout.csw.
 * MarqueeAdapter serves rows over the shared items list, building or reusing a one-line text row
 * per position and passing it to the outer setData. That method formats the status code into a
 * string and, when the string contains a marker, hands the marker's range to ImageSpanLoader so a
 * bitmap loaded from the message can go there. Detaching stops the flipper and clears currentText.
 */
package app.countdown;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.ResponseStatus;
import app.overlay2.ImageSpanLoader;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.crash.ViewUtils;

public class MarqueeView extends FrameLayout {

    public static final int START_INDEX = 0;

    public SafeViewFlipper flipper;

    /**
     * Read by MarqueeAdapter for its count, items and rows; 6 is only the starting capacity, not a
     * limit.
     */
    public final List<ResponseStatus> items = new ArrayList<>(6);
    public final Context context;

    public MarqueeAdapter adapter;
    public String currentText;
    /** Run once after the next layout, by OneShotLayoutListener. */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public MarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.csw, this, true);

        flipper = findViewById(R.id.qb);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // flipper is null if the layout has no R.id.qb; stopping it here keeps it from flipping
        // while the view is off screen.
        if (flipper != null) {
            flipper.stopFlipping();
        }

        currentText = "";
    }

    public class MarqueeAdapter extends BaseAdapter {

        public MarqueeAdapter() {
        }

        public MarqueeAdapter(ViewUtils viewUtils) {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout container;
            TextView msgView;

            // A recycled row is recognised by being a FrameLayout, and its text view is found
            // again by R.id.kbq, the id given when the row is built below; any other convertView
            // is discarded.
            if (convertView instanceof FrameLayout) {
                container = (FrameLayout) convertView;
                msgView = container.findViewById(R.id.kbq);
            } else {
                Context context = parent.getContext();
                container = new FrameLayout(context);

                // Each new row is 20dp tall, rounded to whole pixels, wraps its width and centres
                // white 14sp text vertically.
                final int height = ScreenUtils.dpToPixelsRounded(20f);
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
                params.gravity = Gravity.CENTER_VERTICAL;

                msgView = new LMTextView(parent.getContext());
                msgView.setTextColor(Color.WHITE);
                msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                msgView.setId(R.id.kbq);
                container.addView(msgView, params);
            }

            ResponseStatus item = null;
            // An out-of-range position yields a null item, which setData turns into empty text
            // rather than an exception.
            if (position >= 0 && position < items.size()) {
                item = items.get(position);
            }

            MarqueeView.this.setData(item, msgView);

            return container;
        }
    }

    private void setData(ResponseStatus item, TextView text) {
        if (item == null) {
            if (text != null) {
                text.setText("");
            }
            return;
        }

        // XOR-decode the placeholder marker over a fixed length
        final byte[] marker = {};
        final byte[] markerKey = {112, -54};
        for (int i = 0, k = 0; i < 12; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            marker[i] ^= markerKey[k];
        }
        final String textConst = new String(marker, StandardCharsets.UTF_8);
        // The same rounded 20dp value is given to ImageSpanLoader as the span size, matching the
        // row height.
        final int textSize = ScreenUtils.dpToPixelsRounded(20f);
        final String str = ResourceProvider.getInstance().getFormattedString(R.string.dbd, item.code);
        final SpannableStringBuilder builder = new SpannableStringBuilder(str);

        final String input = builder.toString();
        int start = input.indexOf(textConst);
        // end only matters when the marker is found; for start -1 it is not used.
        int end = start + textConst.length();
        if (start >= 0) {
            // The text is set at once with the marker removed, before the bitmap request is made;
            // builder still contains the marker, and start and end point at it for
            // ImageSpanLoader.
            if (text != null && str != null) {
                text.setText(str.replace(textConst, ""));
            }

            ImageUtils.loadBitmap(item.message, -1, -1, new ImageSpanLoader(this, textSize, builder, start, end, text));
        } else if (text != null) {
            text.setText(builder);
        }
    }
}
