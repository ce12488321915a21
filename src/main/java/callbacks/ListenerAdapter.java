/*
 * Implements the slide banner listener for a BannerView2 and keeps a reference to it, without
 * overriding any listener method.
 */
package callbacks;

import app.banner.BannerView2;
import slider.SlideBannerView;

public class ListenerAdapter implements SlideBannerView.BannerListener {
    public final BannerView2 container;

    public ListenerAdapter(BannerView2 container) {
        this.container = container;
    }
}
