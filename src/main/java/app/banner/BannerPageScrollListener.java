package app.banner;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pauses the banner's auto play while its pages are dragged and plays on once they settle, so an
 * automatic step never lands in the middle of a swipe.
 */
public class BannerPageScrollListener extends RecyclerView.OnScrollListener {
    public final BannerView owner;

    public BannerPageScrollListener(BannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            owner.setPlaying(false);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.setPlaying(true);
        }
    }
}
