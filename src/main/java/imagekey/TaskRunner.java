package imagekey;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.image.BitmapResource;
import app.listeners.FinishCallback;
import app.resource.Resource;

import com.beldetia.animation.vvgift.business.ImageKeyInfo;
import com.beldetia.live.utils.classload.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Loads the bitmaps of a gift animation's image keys, then tells the caller that all are done. */
public class TaskRunner {
    public static final String logTag = TaskRunner.class.getSimpleName();

    public static void loadImageKeys(List<ImageKeyInfo> keys, final FinishCallback callback) {
        final List<ImageKeyInfo> pending = new ArrayList<>();
        if (keys != null) {
            for (ImageKeyInfo info : keys) {
                if (info != null && info.type == ImageKeyInfo.Type.NETWORK && !TextUtils.isEmpty(info.url)) {
                    pending.add(info);
                }
            }
        }
        if (pending.isEmpty()) {
            callback.onFinish();
            return;
        }
        final AtomicInteger left = new AtomicInteger(pending.size());
        for (final ImageKeyInfo info : pending) {
            int width = info.width > 0 ? info.width : -1;
            int height = info.height > 0 ? info.height : -1;
            ImageUtils.loadImage(info.url, width, height, new ImageUtils.ImageLoadListener() {
                @Override
                public void onImageLoaded(String imageUri, Bitmap bitmap) {
                    if (bitmap != null && info.transformation != null) {
                        Resource<Bitmap> out = info.transformation.transform(BitmapResource.obtain(bitmap, null),
                                info.width > 0 ? info.width : bitmap.getWidth(), info.height > 0 ? info.height : bitmap.getHeight());
                        bitmap = out == null ? bitmap : out.get();
                    }
                    info.bitmap = bitmap;
                    if (left.decrementAndGet() == 0) {
                        callback.onFinish();
                    }
                }
            });
        }
    }
}
