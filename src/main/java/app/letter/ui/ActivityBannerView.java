/*
 * Builds both child views in code, with nothing inflated, and lays them out in a vertically
 * centred row.
 */
package app.letter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.RemoteImageView;

/**
 * A banner row of a group's icon followed by its name.
 */
public class ActivityBannerView extends LinearLayout {
    public final RemoteImageView iconView;
    public final TextView nameView;

    public ActivityBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels for this display, cut down to an int: at density 3.0 this gives 48 px.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        iconView = new RemoteImageView(context, null);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        nameView = new TextView(context);
        // A long name stays on one line.
        nameView.setSingleLine(true);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Text size of the name, in sp. */
    public void setTextSize(int sp) {
        // Sp units follow the user's font-size setting.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void bind(String name, String iconUrl) {
        nameView.setText(name);
        iconView.loadImage(iconUrl, 0);
    }
}
