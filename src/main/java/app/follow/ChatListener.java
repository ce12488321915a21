package app.follow;

import android.graphics.Rect;

import app.follow3.BannerView;
import app.live.widget.ObservableScrollView;

/**
 * Follows the feed page's scrolling: the footer banner turns only while some of it is on screen.
 */
public class ChatListener implements ObservableScrollView.OnScrollChangedListener {
    public final FeedFragment fragment;

    public ChatListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        BannerView footer = fragment.footerView;
        if (footer == null || footer.banner == null) {
            return;
        }
        footer.banner.setAutoPlaying(footer.getLocalVisibleRect(new Rect()));
    }
}
