package app.image;

import android.graphics.Bitmap;

import app.resource.Resource;

import pool.BitmapPool2;

// 持有一张位图，回收时先交还给位图池
public class BitmapResource implements Resource {
    public final Bitmap bitmap;
    public final BitmapPool2 bitmapPool;

    public BitmapResource(Bitmap bitmap, BitmapPool2 bitmapPool) {
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    public static BitmapResource obtain(Bitmap bitmap, BitmapPool2 bitmapPool) {
        return bitmap == null ? null : new BitmapResource(bitmap, bitmapPool);
    }

    public Bitmap get() {
        return bitmap;
    }

    public int getSize() {
        return bitmap.getAllocationByteCount();
    }

    public void recycle() {
        if (bitmapPool == null || !bitmapPool.put(bitmap)) {
            bitmap.recycle();
        }
    }
}
