package entry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The live room's entry to the host's video-call applications; refresh redraws it once the apply state has changed. */
public class ApplyEntryView extends FrameLayout {

    public ApplyEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }
}
