/*
 * Implements CardListener with empty callbacks, so item binds and image state changes are ignored;
 * a subclass handles the captured item.
 */
package homepage.cards;

import app.cache4.PageEntry;
import app.widget.FrescoImageView;

public abstract class EmptyCardCallback implements CardListener {

    @Override
    public void onItemBound(PageEntry entry, int position) {

    }

    @Override
    public void onStateChanged(FrescoImageView.ImageSpec spec) {

    }
}
