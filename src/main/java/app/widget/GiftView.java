package app.widget;

import android.content.Context;
import android.util.AttributeSet;

// A Fresco image view under the name its layouts and callers use; the loading is SafeImageView's.
public class GiftView extends SafeImageView {

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
