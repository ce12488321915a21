/*
 * Shares a game item's image together with its share text, and is run as a task. When the item has
 * an image URL and the controller's imageMode is 0, the image is fetched through the image loader.
 * On success the bitmap is wrapped in a SharedImage, prepared, and its URI is passed with the text
 * to ShareController.shareImageWithText; on failure the reason is logged and the progress
 * indicator hidden. For any other imageMode the URL is treated as a path and turned into a URI
 * directly. Each path checks isRequestValid before acting on the controller, so a stale request
 * ends silently.
 */
package app.share3;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.main.GameItem;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;

public class ApplyAdapter implements Runnable{

    public final ShareController shareController;
    public final GameItem item;

    public ApplyAdapter(ShareController shareController,
                        GameItem item) {
        this.shareController = shareController;
        this.item = item;
    }

    @Override
    public void run() {
        // An empty or null URL makes the task do nothing, and progress is left as it was.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            if (shareController.imageMode == 0) {
                CommonsSDK.loadImage(item.imageUrl, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
                        XorCodec codec = CryptoTables.codec;
                        String tag = codec.decode(new byte[]{}, new byte[]{});
                        StringBuilder builder = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{}));
                        // The reason falls back to an empty string when either the reason or its
                        // container is null, so the log never shows "null".
                        String reason = failReason != null && failReason.container != null ? failReason.container.toString() : "";
                        FileLogger.logEvent(tag, TextBuilder.concat(codec, new byte[]{}, new byte[]{}, builder.append(reason), imageUri));
                        // The failure is logged even for a stale request; only the UI reaction is
                        // skipped.
                        if (!shareController.isRequestValid()) return;
                        shareController.hideProgress();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (!shareController.isRequestValid()) return;

                        ShareController.SharedImage shareImage = shareController.new SharedImage(loadedImage);
                        shareImage.prepare();
                        Uri path = shareImage.getUri();
                        ShareController.shareImageWithText(shareController, item.shareText, path);
                    }
                });
            } else {
                // No image is loaded on this branch, so validity is checked once before the path
                // is converted.
                if (!shareController.isRequestValid()) return;
                Uri path = FileUris.pathToUri(item.imageUrl);
                ShareController.shareImageWithText(shareController, item.shareText, path);
            }
        }
    }
}
