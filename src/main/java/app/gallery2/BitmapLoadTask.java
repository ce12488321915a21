/*
 * Decodes a folder bean's cover URI into a bitmap capped at the real screen size, off the UI
 * thread. It then posts a BitmapApplyTask to the main handler, so the view is updated on the main
 * thread.
 */
package app.gallery2;

import android.graphics.Bitmap;

import app.async.MainHandler;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;

public class BitmapLoadTask implements Runnable {

    public final ShapeImageView imageView;
    public final ImageFolderBean bean;

    public BitmapLoadTask(ImagePreviewActivity.PreviewPagerAdapter previewPagerAdapter, ImageFolderBean imageFolderBean, ShapeImageView shapeImageView) {
        this.bean = imageFolderBean;
        this.imageView = shapeImageView;
    }

    @Override
    public void run() {
        var coverUri = this.bean.coverUri;
        var realWidth = ScreenUtils.getRealWidth();
        // A null result is passed on as well; BitmapApplyTask then shows the placeholder drawable.
        Bitmap bitmap = LMBitmapHelper.loadBitmap(coverUri, realWidth, ScreenUtils.getRealHeight());
        MainHandler.post(new BitmapApplyTask(BitmapLoadTask.this, bitmap));
    }
}
