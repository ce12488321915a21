/*
 * Badge that inflates its own layout and then shows one of three icon and background styles chosen
 * by an integer type, plus a label taken from a string resource. Every view lookup is
 * null-checked, so a layout missing a child still shows the rest.
 */
package app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class RankBadgeView extends LinearLayout {
    public LinearLayout container;
    public ShapeImageView icon;
    public LMTextView label;

    public RankBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // The layout is inflated straight into this LinearLayout, so its children become this
        // view's children.
        LayoutInflater.from(context).inflate(R.layout.bqj, this);
        initView(context);
    }

    private void initView(Context context) {
        container = findViewById(R.id.fym);
        icon = findViewById(R.id.dtk);
        label = findViewById(R.id.lhv);
    }

    /**
     * Type 0 and type 1 each have their own style; any other value, negative ones included, falls
     * through to the third.
     */
    public void applyState(int type, int textResId) {
        if (type == 0) {
            // For type 0 the icon is set only when the container also exists.
            if (icon != null && container != null) {
                icon.setImageResource(R.drawable.coy);
            }
            if (container != null) container.setBackgroundResource(R.drawable.gno);
        } else if (type == 1) {
            if (icon != null) icon.setImageResource(R.drawable.fjv);
            if (container != null) container.setBackgroundResource(R.drawable.gnp);
        } else {
            if (icon != null) icon.setImageResource(R.drawable.gnr);
            if (container != null) container.setBackgroundResource(R.drawable.gnq);
        }
        // The label is filled from the resource id with an empty prefix.
        if (label != null) TextHelper.setAppTextWithPrefix(textResId, "", label);
    }
}
