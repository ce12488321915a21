/*
 * An image-load callback that sends a loaded image to the controller's share helper through
 * shareToPlus. On success it wraps the bitmap in a SharedImage and prepares it, then logs the
 * share text and the resulting URI. It then passes the fragment held in fragmentRef, the request's
 * requestTag, the text and the URI to the helper. On failure it logs the reason and hides
 * progress. Both callbacks stop early when isRequestValid is false, and the success path shares
 * nothing when shareHelper is null.
 */
package app.share3;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads.query.RefreshLayoutHelper;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.main.GameItem;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.beldetia.live.utils.classload.ImageUtils;

public class FragmentImageListener implements ImageUtils.ImageLoadListener {

    public final ShareController shareController;
    public final GameItem item;

    public FragmentImageListener(ShareController shareController,
                                 GameItem item) {
        this.shareController = shareController;
        this.item = item;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        XorCodec codec = CryptoTables.codec;
        String tag = codec.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{}));
        // The reason is an empty string when either the reason or its container is null.
        String reason = failReason != null && failReason.container != null ? failReason.container.toString() : "";
        FileLogger.logEvent(tag, TextBuilder.concat(codec, new byte[]{}, new byte[]{}, builder.append(reason), imageUri));
        if (!shareController.isRequestValid()) return;
        shareController.hideProgress();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (!shareController.isRequestValid()) return;

        ShareController.SharedImage shareImage = shareController.new SharedImage(loadedImage);
        shareImage.prepare();
        Uri path = shareImage.getUri();

        XorCodec codec = CryptoTables.codec;
        String tag = codec.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder();
        TextBuilder.append(codec, new byte[]{}, new byte[]{}, builder, item.shareText);
        FileLogger.logEvent(tag, builder.append(codec.decode(new byte[]{}, new byte[]{})).append(path).toString());
        // The reference may no longer hold a fragment, in which case null is passed on to the
        // helper as it is.
        Fragment fragment = shareController.fragmentRef.get();
        if (shareController.shareHelper != null)
            shareController.shareHelper.shareToPlus(fragment, shareController.request.requestTag, item.shareText, path);
    }
}
