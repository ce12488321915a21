/*
 * Converts a resource holding either a bitmap or a GIF into a single GlideDrawable resource. A
 * bitmap is handed to the injected bitmap-to-drawable transcoder, while a GIF resource is returned
 * as it is.
 */
package app.transcode;

import android.graphics.Bitmap;

import app.drawable.GlideDrawable;
import app.resource.Resource;
import app.glide.decode.GifOrBitmapResource;
import app.image.AppBitmapDrawable;

public class GifBitmapWrapperDrawableTranscoder implements ResourceTranscoder<GifOrBitmapResource, GlideDrawable> {
    public final ResourceTranscoder<Bitmap, AppBitmapDrawable> bitmapDrawableResourceTranscoder;

    public GifBitmapWrapperDrawableTranscoder(ResourceTranscoder<Bitmap, AppBitmapDrawable> transcoder) {
        this.bitmapDrawableResourceTranscoder = transcoder;
    }

    @Override // app.transcode.ResourceTranscoder
    public Resource<GlideDrawable> transcode(Resource<GifOrBitmapResource> toTranscode) {
        GifOrBitmapResource gifOrBitmap = toTranscode.get();
        Resource<Bitmap> bitmapResource = gifOrBitmap.bitmapResource;
        // The bitmap is checked first, so it wins when both are set. When bitmapResource is null,
        // gifResource is returned unchanged, even if it is null too. Both branches use unchecked
        // casts through the raw Resource type.
        return bitmapResource != null ? (Resource<GlideDrawable>) (Resource) this.bitmapDrawableResourceTranscoder.transcode(bitmapResource) : (Resource<GlideDrawable>) (Resource) gifOrBitmap.gifResource;
    }

    @Override // app.transcode.ResourceTranscoder
    public String getId() {
        // The id is a fixed string, so every instance reports the same id whatever inner
        // transcoder it wraps.
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
