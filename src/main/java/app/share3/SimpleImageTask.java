package app.share3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.main.GameItem;

import com.beldetia.common.resource.LMBitmapHelper;

public class SimpleImageTask implements Runnable {

    public final ShareController shareController;
    public final GameItem item;

    public SimpleImageTask(ShareController shareController, GameItem item) {
        this.shareController = shareController;
        this.item = item;
    }

    @Override
    public void run() {
        if (!shareController.isRequestValid()) return;
        if (!TextUtils.isEmpty(item.imageUrl)) {
            Bitmap bitmap = ShareController.applyWatermark(shareController, LMBitmapHelper.loadBitmap(item.imageUrl), false);
            ShareController.SharedImage image = shareController.new SharedImage(bitmap);
            image.prepare();
            ShareController.shareImageToPackage(shareController, image.getUri());
        }
    }
}
