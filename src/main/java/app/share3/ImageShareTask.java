package app.share3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.main.GameItem;

import com.beldetia.common.resource.LMBitmapHelper;

public class ImageShareTask implements Runnable {

    public final ShareController shareController;
    public final GameItem item;

    public ImageShareTask(ShareController shareController, GameItem item) {
        this.shareController = shareController;
        this.item = item;
    }

    @Override
    public void run() {
        if (!shareController.isRequestValid()) return;
        if (!TextUtils.isEmpty(item.imagePath)) {
            Bitmap bitmap = LMBitmapHelper.loadBitmap(item.imagePath);
            ShareController.SharedImage image = shareController.new SharedImage(bitmap);
            image.prepare();
            ShareController.shareImageToPackage(shareController, image.getUri());
        }
    }
}
