package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// The frame that holds the game page inside the game container.
public class GameLayoutView extends FrameLayout {

    public GameLayoutView(Context context) {
        super(context);
    }

    public GameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
