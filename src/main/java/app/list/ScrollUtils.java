package app.list;

import androidx.recyclerview.widget.RecyclerView;

/** Scroll helpers of the lists. */
public class ScrollUtils {

    /** Whether the list's content is taller than the list, so that it can scroll at all. */
    public static boolean isScrollable(RecyclerView recyclerView) {
        return recyclerView != null
                && (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1));
    }
}
