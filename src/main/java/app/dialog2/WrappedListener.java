/*
 * Holds a RecommendFollowActivity as a RecommendAdapter.ItemClickListener; it declares no
 * behaviour of its own.
 */
package app.dialog2;

public class WrappedListener implements RecommendAdapter.ItemClickListener {

    public final RecommendFollowActivity target;

    public WrappedListener(RecommendFollowActivity target) {
        this.target = target;
    }

}
