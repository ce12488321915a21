/*
 * Adapts a GifOrBitmapResource to the Resource interface, so decoders and transformers can pass it
 * around as a single resource.
 */
package app.glide.decode;

import app.resource.Resource;

import android.graphics.Bitmap;

import gif.GifImage;

/**
 * GifOrBitmapResource 的 Resource 包装
 */
public class ResourceHolderResource implements Resource {
    public final GifOrBitmapResource holder;

    public ResourceHolderResource(GifOrBitmapResource holder) {
        this.holder = holder;
    }

    @Override
    public Object get() {
        return holder;
    }

    @Override
    public int getSize() {
        // Reports the bitmap's size when there is one; otherwise the holder's one-of-two invariant
        // guarantees that the GIF resource is set.
        Resource<Bitmap> bitmapResource = holder.bitmapResource;
        if (bitmapResource != null) {
            return bitmapResource.getSize();
        }
        return holder.gifResource.getSize();
    }

    @Override
    public void recycle() {
        // Each field is checked on its own, so recycling reaches whichever single resource the
        // holder contains.
        Resource<Bitmap> bitmapResource = holder.bitmapResource;
        if (bitmapResource != null) {
            bitmapResource.recycle();
        }
        Resource<GifImage> gifResource = holder.gifResource;
        if (gifResource != null) {
            gifResource.recycle();
        }
    }
}
