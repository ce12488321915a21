/*
 * Keeps a reference to the discover activity for DiscoverProvider's item listener interface and
 * adds no methods of its own.
 */
package discover.ui;

import com.beldetia.live.discover.viewholder.DiscoverProvider;

import app.discover.DiscoverActivity;

public class DiscoverItemCallback implements DiscoverProvider.ItemListener {

    public final DiscoverActivity activity;

    public DiscoverItemCallback(DiscoverActivity activity) {
        this.activity = activity;
    }
}
