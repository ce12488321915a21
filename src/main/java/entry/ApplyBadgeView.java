package entry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The badge on the live room's video-call apply entry; refresh redraws it once the apply state has changed. */
public class ApplyBadgeView extends FrameLayout {

    public ApplyBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }
}
