/*
 * Inflates a fixed layout into this frame and binds its text and image children to public fields,
 * so callers fill them in directly.
 */
package app.live.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class BadgeView extends FrameLayout {
    /**
     * Bound once in the constructor.
     */
    public LMTextView messageText;
    public ShapeImageView iconImage;

    public BadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.csy, this);
        messageText = findViewById(R.id.kdt);
        iconImage = findViewById(R.id.eer);
    }
}
