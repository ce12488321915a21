/*
 * Forwards scroll events from the banner's RecyclerView to the BannerView's optional scroll
 * listener, passing the banner's current indicator index with each one. When scrolling comes to
 * rest, it also syncs the banner's adapter position from the layout manager. All shared state
 * lives in public fields of the BannerView it was built with.
 */
package app.banner2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BannerScrollHandler extends RecyclerView.OnScrollListener{

    public final BannerView banner;

    public BannerScrollHandler(BannerView banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int position = banner.getCurrentPosition();

        if (banner.scrollListener != null) {
            banner.scrollListener.onScrolled(recyclerView, dx, dy, position);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        final int position = banner.getCurrentPosition();

        if (banner.scrollListener != null) {
            banner.scrollListener.onScrollStateChanged(recyclerView, newState, position);
        }
        // Only an idle list with exactly one visible page (first == last) counts as settled; while
        // two pages are partly on screen, the position stays unchanged.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && banner.layoutManager != null) {
            final int first = banner.layoutManager.findFirstVisibleItemPosition();
            final int last = banner.layoutManager.findLastVisibleItemPosition();
            if (first == last && banner.position != last) {
                banner.position = first;
                // The pending flag is set when a touch is released, so the indicator is refreshed
                // once, after the swipe has snapped to its page.
                if (banner.infiniteLoop && banner.indicatorPending) {
                    banner.indicatorPending = false;
                    banner.updateIndicator();
                }
            }
        }
    }
}
