/*
 * Handles the outcome of loading one image for a PageLoader. On success it scales the bitmap to
 * 400 pixels wide, wraps it with this request's URL and index, and gives it to the editor's
 * overlay controller. On success, and also on failure or a null bitmap, it dismisses the editor's
 * loading indicator. The loader's callback is treated as an EditorActivity, and nothing happens
 * when that callback is null.
 */
package app.audio3;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.main.EditorActivity;
import app.widget.StickerTouchListener;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.obleno.recordlib.service.model.base.WrapBitmap;

public class ImageLoadCallback implements ImageUtils.ImageLoadListener {
    public final PageLoader outer;
    public final String url;
    public final int index;

    public ImageLoadCallback(PageLoader outer, String url, int index) {
        this.outer = outer;
        this.url = url;
        this.index = index;
    }

    @Override
    public void onLoadFailed(String url, View root, RefreshLayoutHelper flow) {
        if (outer.callback != null) {
            ((EditorActivity) outer.callback).dismissLoading();
        }
    }

    @Override
    public void onLoadComplete(String url, View root, Bitmap bmp) {
        if (outer.callback != null) {
            if (bmp != null) {

                final int toWidth = 400;
                // Height keeps the aspect ratio. For example, a 1200x900 bitmap gives 900 * 400 /
                // 1200 = 300. The float cast stops integer division from truncating before the
                // multiply.
                final int toHeight = (int) (bmp.getHeight() * (float) toWidth / bmp.getWidth());

                final Bitmap bitmap = LMBitmapHelper.scaleBitmap(bmp, toWidth, toHeight, null, true);

                WrapBitmap wrapBitmap = new WrapBitmap(bitmap);
                wrapBitmap.setUrl(this.url);
                // The url and index come from construction rather than from the listener
                // parameters, so they identify the request that started the load.
                wrapBitmap.setIndex(this.index);

                EditorActivity editor = (EditorActivity) outer.callback;
                StickerTouchListener activityHost = editor.overlayController;
                if (activityHost != null) {
                    activityHost.addBitmap(wrapBitmap);
                }
            }
            ((EditorActivity) outer.callback).dismissLoading();
        }
    }
}
