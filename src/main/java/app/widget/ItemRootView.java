package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// The root frame of a list item.
public class ItemRootView extends FrameLayout {

    public ItemRootView(Context context) {
        super(context);
    }

    public ItemRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
