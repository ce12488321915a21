package pool;

import android.graphics.Bitmap;

// 可复用位图的池
public interface BitmapPool2 {
    // 取一张给定尺寸和格式的位图，没有可复用的时返回 null
    Bitmap get(int width, int height, Bitmap.Config config);

    // 放回一张位图；池不收时返回 false，由调用者回收
    boolean put(Bitmap bitmap);
}
