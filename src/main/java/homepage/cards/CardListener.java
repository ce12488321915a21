/*
 * Callbacks from cards to their host; onItemCaptured receives a game item, a bitmap of its image
 * and a position.
 */
package homepage.cards;

import android.graphics.Bitmap;

import app.cache4.PageEntry;
import app.main.GameItem;
import app.widget.FrescoImageView;

public interface CardListener {
    @Deprecated
    void onItemBound(PageEntry entry, int position);

   
    void onItemCaptured(GameItem item, Bitmap capture, int position);

   
    void onStateChanged(FrescoImageView.ImageSpec spec);
}
