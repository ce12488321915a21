/*
 * Keeps a reference to the discover activity for DiscoverProvider's discover listener interface
 * and adds no methods of its own.
 */
package discover.ui;

import com.beldetia.live.discover.viewholder.DiscoverProvider;

import app.discover.DiscoverActivity;

public class DiscoverPageCallback implements DiscoverProvider.DiscoverListener {
    public final DiscoverActivity activity;

    public DiscoverPageCallback(DiscoverActivity activity) {
        this.activity = activity;
    }
}
