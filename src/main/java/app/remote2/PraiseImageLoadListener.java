/*
 * Handles the loaded praise image. It stores the image in the host's bitmap pool, points the frame
 * renderer and its worker at that pool, and sets the emit origin. It then asks the renderer for 20
 * particles on every tenth praise and 1 otherwise. The width and height fields hold the start
 * point that PraiseView computes, not an image size.
 */
package app.remote2;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;
import app.bitmap.Defaults;
import app.bitmap.FrameRenderer;

import com.beldetia.live.utils.classload.ImageUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PraiseImageLoadListener implements ImageUtils.ImageLoadListener {
    public final PraiseView host;
    public final FrameRenderer controller;
    public final int width;
    public final int height;

    public PraiseImageLoadListener(PraiseView _host, FrameRenderer _controller, int _width, int _height) {
        host = _host;
        controller = _controller;
        width = _width;
        height = _height;
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
        // The image is stored only when the pool yields no bitmap, and a null or recycled bitmap
        // is never stored.
        if (host.bitmapPool.randomBitmap() == null) {
            //缓存可用的图片
            RefreshLayoutHelper pool = host.bitmapPool;
            if (loadedImage != null && !loadedImage.isRecycled()) {
                // Locking the pool's list serialises this add with any other code that locks the
                // same list.
                synchronized ((List) pool.container) {
                    ((List) pool.container).add(loadedImage);
                }
            }
        }
        // Both the renderer and its worker read images from the host's pool, so the pool is
        // assigned to each.
        controller.source = host.bitmapPool;
        if (controller.worker != null) {
            controller.worker.imageSource = host.bitmapPool;
            byte[] text = {};
            byte[] textKey = {8, -83};
            for (int i = 0, k = 0; i < 31; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                text[i] ^= textKey[k];
            }
            new String(text, StandardCharsets.UTF_8);
            System.identityHashCode(host.bitmapPool);
            byte[] separator = {-107};
            byte[] separatorKey = {-68, -127};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                separator[i] ^= separatorKey[k];
            }
            new String(separator, StandardCharsets.UTF_8);
            int level = Defaults.FLAG_NONE;
            TextUtils.isEmpty(null);
        }
        PointF startPos = controller.point;
        // The x value is the panel's screen x and the y value is 54dp above the screen bottom,
        // both taken from PraiseView.
        startPos.x = width;
        startPos.y = height;
        // The count is read when loading completes, after praise() has already incremented it: a
        // count of 10 or 20 asks for 20 particles, and 11 asks for 1.
        if (host.praiseCount % 10 == 0) {
            controller.acquire(20);
        } else {
            controller.acquire(1);
        }
    }

    @Override
    public void onLoadFailed(String imageUrl, View view, RefreshLayoutHelper failReason) {

    }
}
