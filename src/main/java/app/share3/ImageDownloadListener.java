package app.share3;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.main.GameItem;

import com.beldetia.live.utils.classload.ImageUtils;

public class ImageDownloadListener implements ImageUtils.ImageLoadListener {

    public final ShareController shareController;
    public final GameItem item;

    public ImageDownloadListener(ShareController shareController, GameItem item) {
        this.shareController = shareController;
        this.item = item;
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
        if (!shareController.isRequestValid()) return;
        ShareController.SharedImage image = shareController.new SharedImage(bitmap);
        image.prepare();
        ShareController.shareImageToPackage(shareController, image.getUri());
    }

    @Override
    public void onLoadError(String imageUri, View view, RefreshLayoutHelper failReason) {
        if (!shareController.isRequestValid()) return;
        shareController.hideProgress();
    }
}
