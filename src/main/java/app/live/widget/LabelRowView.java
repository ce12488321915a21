/*
 * Row that inflates its layout straight into itself and keeps the title text view and avatar image
 * view for callers to fill.
 */
package app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class LabelRowView extends LinearLayout {
    public Context context;

    public LMTextView titleView;
    public BitmapGuardImageView avatarView;

    public LabelRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as the root attaches the inflated views as children, which is why
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.bsv, this);

        titleView = findViewById(R.id.lhv);
        avatarView = findViewById(R.id.dqn);
    }

}
