/*
 * Binds a label and an icon from a fixed layout and fills them from a Record, hiding the view when
 * there is no record or no positive level.
 */
package app.live.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import model2.Record;

public class LabelView extends FrameLayout {
    public LMTextView label;
    public ShapeImageView icon;


    public LabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.csx, this);
        label = findViewById(R.id.kdt);
        icon = findViewById(R.id.eer);
    }


    public void setData(Record mRecord) {
        // A null record or a level of 0 or less hides the view instead of clearing its contents.
        if (mRecord != null && mRecord.level > 0) {
            label.setAppText(mRecord.key);
            setVisibility(View.VISIBLE);
            // The background goes on the label, not on this frame. Level 2 gets alw and any other
            // positive level gets alq.
            if (mRecord.level == 2) {
                label.setBackgroundResource(R.drawable.alw);
            } else {
                label.setBackgroundResource(R.drawable.alq);
            }
            icon.loadImage(mRecord.label, 0);
        } else {
            setVisibility(View.GONE);
        }
    }
}
