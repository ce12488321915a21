/*
 * Implements the slide banner listener for a BannerView2 and keeps a reference to it, without
 * overriding any listener method.
 */
package callbacks;

import app.banner.BannerView2;
import app.banner3.BannerView;

public class ListenerAdapter implements BannerView.BannerListener {
    public final BannerView2 container;

    public ListenerAdapter(BannerView2 container) {
        this.container = container;
    }
}
