/*
 * Frame that pins its first child to the bounds the frame received in its first layout pass. Later
 * passes ignore the new bounds and lay the child out again with the saved ones, which getL, getT,
 * getR and getB expose. layoutVirgin records whether those bounds have been captured yet.
 */
package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LayoutBoundsFrame extends FrameLayout {
    public int l;
    public int t;
    public int r;
    public int b;
    public boolean layoutVirgin = true;

    public LayoutBoundsFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getL() {
        return l;
    }

    public int getT() {
        return t;
    }

    public int getR() {
        return r;
    }

    public int getB() {
        return b;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the bounds from the first layout pass are kept
        if (layoutVirgin) {
            this.l = l;
            this.t = t;
            this.r = r;
            this.b = b;
            layoutVirgin = false;
        }
        // A child must be present, since getChildAt(0) returns null for an empty frame.
        getChildAt(0).layout(this.l, this.t, this.r, this.b);
    }
}
