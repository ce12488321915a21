package live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/** A banner card: an icon beside a title and a subtitle. */
public class LiveCardView extends LinearLayout {
    public final IconView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public LiveCardView(Context context) {
        this(context, null);
    }

    public LiveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new IconView(context);
        addView(iconView);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        texts.addView(titleView);
        texts.addView(subtitleView);
        addView(texts);
    }

    /** The card's icon, shown from a drawable resource. */
    public static class IconView extends AppCompatImageView {
        public IconView(Context context) {
            super(context);
        }

        public void displayResource(int resId) {
            setImageResource(resId);
        }
    }
}
