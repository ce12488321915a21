/*
 * Holds exactly one decoded image resource, either a bitmap or a GIF. The constructor throws
 * IllegalArgumentException when both are null or both are set. Readers can therefore test one
 * field for null and rely on the other being present.
 */
package app.glide.decode;

import app.resource.Resource;

import android.graphics.Bitmap;

import gif.GifImage;

/**
 * GIF 或 Bitmap 资源持有者
 */
public class GifOrBitmapResource {
    public final Resource<Bitmap> bitmapResource;
    public final Resource<GifImage> gifResource;

    public GifOrBitmapResource(Resource<Bitmap> bitmapResource, Resource<GifImage> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        }
        if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        }
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }
}
