package app.letter.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A banner row of a live activity or a legion: its icon followed by its title, or its badge image
 * alone.
 */
public class LiveActivityView extends ActivityBannerView {

    public LiveActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(String name, String iconUrl) {
        nameView.setVisibility(VISIBLE);
        super.bind(name, iconUrl);
    }

    /** The badge image alone, with its resource shown until the image loads. */
    public void bind(String badgeUrl, int defaultResId) {
        nameView.setVisibility(GONE);
        iconView.loadImage(badgeUrl, defaultResId);
    }
}
