/*
 * A task that, for a still-valid request, turns the item's image URL into a URI with
 * FileUris.pathToUri. It shares that URI through shareImageToPackage without loading the image
 * first.
 */
package app.share3;

import android.net.Uri;
import android.text.TextUtils;

import app.main.GameItem;

public class UriLoadTask implements Runnable {

    public final ShareController shareController;
    public final GameItem item;

    public UriLoadTask(ShareController shareController,
                       GameItem item) {
        this.shareController = shareController;
        this.item = item;
    }

    @Override
    public void run() {
        if (!shareController.isRequestValid()) return;
        // With an empty or null URL nothing is shared, and the progress indicator is left
        // unchanged.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            Uri path = FileUris.pathToUri(item.imageUrl);
            ShareController.shareImageToPackage(shareController, path);
        }
    }
}
