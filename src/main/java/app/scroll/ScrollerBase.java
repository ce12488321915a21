/*
 * Abstract base whose one nested holder creates an OverScroller for the given context and exposes
 * it as a public field.
 */
package app.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

/**
 * A simple wrapper around a Scroller.
 */
public abstract class ScrollerBase {


    @TargetApi(9)
    public static class ScrollerHolder extends ScrollerBase {
        public OverScroller scroller;
        public ScrollerHolder(Context context) {
            this.scroller = new OverScroller(context);
        }
    }

}
