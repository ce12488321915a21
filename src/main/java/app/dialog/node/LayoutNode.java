package app.dialog.node;

import android.graphics.Rect;

/** A child of DialogLayoutView that knows the scaled rectangle it is measured to and placed in. */
public interface LayoutNode {
    Rect getRect();

    Type getType();

    /** The kind of view a node of the dialog's layout is drawn with. */
    enum Type {
        TEXT, IMAGE, GIF
    }
}
