/*
 * Bottom entry bar that inflates a fixed layout into itself and keeps references to its header,
 * content, gift and action sections. A boolean styled attribute, compact, chooses which of two
 * variant layouts is inflated.
 */
package app.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.plusme.live.R;

public class LiveBottomEntry extends FrameLayout {

    public boolean compact = false;

    public View header;

    public LinearLayout contentLayout;

    public LinearLayout giftLayout;

    public LinearLayout actionLayout;

    public ViewGroup variantLayout;

    public LiveBottomEntry(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.liveBottomEntry, 0, 0);
        compact = false;
        // Every attribute index present in the styleable is read as a boolean, and the last one
        // wins; with no attributes set, compact stays false.
        for (int i = 0; i < a.getIndexCount(); i++) {
            compact = a.getBoolean(a.getIndex(i), false);
        }
        LayoutInflater.from(context).inflate(R.layout.bgn, this);
        header = findViewById(R.id.fgd);
        contentLayout = findViewById(R.id.fdf);
        giftLayout = findViewById(R.id.fdg);
        actionLayout = findViewById(R.id.fgb);

        if (compact) {
            // The variant is inflated with a null root, so it is not attached to this view and
            // gets no parent layout params; the cast needs both layouts' roots to be
            // LinearLayouts.
            variantLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bgq, null);
        } else {
            variantLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bgp, null);
        }
    }
}
