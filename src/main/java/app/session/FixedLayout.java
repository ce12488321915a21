/*
 * Subclasses ImprovedSwipeLayout. onLayout only calls the parent, and the protected constructor
 * passes two nulls upward.
 */
package app.session;

public class FixedLayout extends ImprovedSwipeLayout {
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    protected FixedLayout() {
        super(null, null);
    }
}
