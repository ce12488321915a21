/*
 * A Scroller that makes every scroll last the duration field (1000 ms by default) and ignores any
 * duration a caller passes.
 */
package app.widget;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    /**
     * This value is read at each startScroll call, so changing it affects only scrolls started
     * afterwards.
     */
    public int duration;

    public FixedDurationScroller(Context context) {
        super(context);
        this.duration = 1000;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
