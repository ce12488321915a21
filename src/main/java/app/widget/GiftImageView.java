package app.widget;

import android.content.Context;
import android.util.AttributeSet;

// A Fresco image view under the name its layouts and callers use; the loading is SafeImageView's.
public class GiftImageView extends SafeImageView {

    public GiftImageView(Context context) {
        super(context);
    }

    public GiftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
