/*
 * Relays a RecyclerView's scroll events to the owning BannerView's bannerScrollListener, tagged
 * with the owner's currentPosition. It also keeps the owner's currentIndex in step once a scroll
 * settles, reading and writing the owner's public fields directly.
 */
package app.banner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollListener extends RecyclerView.OnScrollListener {

    public final BannerView owner;

    public ScrollListener(BannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (owner.bannerScrollListener != null) {
            owner.bannerScrollListener.onItemChanged(recyclerView, newState, owner.currentPosition);
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && owner.layoutManager != null) {
            int first = owner.layoutManager.findFirstVisibleItemPosition();
            int last = owner.layoutManager.findLastVisibleItemPosition();

            // When idle, first equal to last means a single item fills the view. Only then, and
            // only if that item differs from the stored index, is currentIndex moved. A pending
            // user swipe also refreshes the indicator once.
            if (first == last && owner.currentIndex != last) {
                owner.currentIndex = first;

                if (owner.showIndicator && owner.userSwiping) {
                    owner.userSwiping = false;
                    owner.updateIndicator();
                }

            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (owner.bannerScrollListener != null) {
            owner.bannerScrollListener.onScrolled(recyclerView, dx, dy, owner.currentPosition);
        }
    }
}
