/*
 * Applies a bitmap transformation to whichever image a GifOrBitmapResource holds. Bitmaps are
 * transformed directly, and GIFs go through a GifTransformation built from the same bitmap
 * transformation and pool. A new wrapper is created only when the transformation returns a
 * different resource; otherwise the input is returned unchanged.
 */
package app.glide.decode;

import app.resource.Resource;

import android.graphics.Bitmap;

import app.transform.Transformation2;

import pool.BitmapPool2;

import gif.GifImage;
import gif.GifTransformation;

/**
 * 资源转换器
 * 对 GIF 和 Bitmap 资源进行转换
 */
public class ResourceTransformer implements Transformation2<GifOrBitmapResource> {
    public final Transformation2<Bitmap> bitmapTransformation;
    public final Transformation2<GifImage> gifTransformation;

    public ResourceTransformer(BitmapPool2 bitmapPool, Transformation2<Bitmap> bitmapTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        // gifTransformation is always non-null after construction, even when bitmapTransformation
        // is null.
        this.gifTransformation = new GifTransformation(bitmapTransformation, bitmapPool);
    }

    @Override
    public Resource<GifOrBitmapResource> transform(Resource<GifOrBitmapResource> resource, int outWidth, int outHeight) {
        Resource<Bitmap> bitmapResource = resource.get().bitmapResource;
        Resource<GifImage> gifResource = resource.get().gifResource;

        Resource<Bitmap> transformedBitmap;

        // 如果是 Bitmap 类型且有转换
        if (bitmapResource != null && bitmapTransformation != null) {
            transformedBitmap = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
            // If the transformation returns a resource equal to its input, the original wrapper is
            // reused instead of building a new one.
            if (!bitmapResource.equals(transformedBitmap)) {
                // gifResource is null here by the holder invariant, so the new holder again
                // contains exactly one resource.
                GifOrBitmapResource newResource = new GifOrBitmapResource(transformedBitmap, resource.get().gifResource);
                return new ResourceHolderResource(newResource);
            }
            return resource;
        }

        // 如果是 GIF 类型且有转换
        if (gifResource != null && gifTransformation != null) {
            Resource<GifImage> transformedGif = gifTransformation.transform(gifResource, outWidth, outHeight);
            if (!gifResource.equals(transformedGif)) {
                // Likewise, bitmapResource is null in this branch, which keeps the new holder
                // valid.
                GifOrBitmapResource newResource = new GifOrBitmapResource(resource.get().bitmapResource, transformedGif);
                return new ResourceHolderResource(newResource);
            }
            return resource;
        }

        return resource;
    }

    @Override
    public String getId() {
        // The id comes only from the bitmap transformation, since the GIF path is built from it.
        return bitmapTransformation.getId();
    }
}
