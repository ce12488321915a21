/*
 * Scroll listener for a banner list; it takes the banner in its constructor but keeps no
 * reference, and only forwards scroll events to the superclass.
 */
package callbacks;

import androidx.recyclerview.widget.RecyclerView;

import app.banner.BannerView;

public class ScrollListener extends RecyclerView.OnScrollListener {
    public ScrollListener(BannerView banner) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
