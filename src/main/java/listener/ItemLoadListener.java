package listener;

import android.graphics.Bitmap;

import app.main.GameItem;

/**
 * Hears an item whose image was loaded, with its place in the list.
 */
public interface ItemLoadListener {
    void onItemLoad(GameItem item, Bitmap bitmap, int position);
}
