package app.dialog.node;

import android.graphics.Rect;

/** A child of DialogLayoutView that knows the scaled rectangle it is measured to and placed in. */
public interface LayoutNode {
    Rect getRect();
}
