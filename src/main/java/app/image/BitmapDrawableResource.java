package app.image;

import app.resource.Resource;

import pool.BitmapPool2;

// 持有一个位图 Drawable，回收时把其中的位图交还给位图池
public class BitmapDrawableResource implements Resource<AppBitmapDrawable> {
    public final AppBitmapDrawable drawable;
    public final BitmapPool2 bitmapPool;

    public BitmapDrawableResource(AppBitmapDrawable drawable, BitmapPool2 bitmapPool) {
        this.drawable = drawable;
        this.bitmapPool = bitmapPool;
    }

    public AppBitmapDrawable get() {
        return drawable;
    }

    public int getSize() {
        return drawable.getBitmap().getAllocationByteCount();
    }

    public void recycle() {
        if (bitmapPool == null || !bitmapPool.put(drawable.getBitmap())) {
            drawable.getBitmap().recycle();
        }
    }
}
