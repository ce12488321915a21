package widget;

import android.content.Context;
import android.util.AttributeSet;

import app.widget.SafeImageView;

// A Fresco image view under the name its layouts and callers use; the loading is SafeImageView's.
public class FrescoImageView extends SafeImageView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
