package gif;

import android.graphics.Bitmap;

import app.image.BitmapResource;
import app.resource.Resource;
import app.transform.Transformation2;

import pool.BitmapPool2;

/**
 * Applies a bitmap transformation to a GIF's first frame and gives a GIF that shows the result;
 * a GIF whose frame the transformation leaves as it is comes back unchanged.
 */
public class GifTransformation implements Transformation2<GifImage> {
    public final Transformation2<Bitmap> wrapped;
    public final BitmapPool2 bitmapPool;

    public GifTransformation(Transformation2<Bitmap> wrapped, BitmapPool2 bitmapPool) {
        this.wrapped = wrapped;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<GifImage> transform(Resource<GifImage> resource, int outWidth, int outHeight) {
        GifImage image = resource.get();
        Bitmap firstFrame = image.state.firstFrame;
        if (wrapped == null || firstFrame == null) {
            return resource;
        }
        BitmapResource frameResource = new BitmapResource(firstFrame, bitmapPool);
        Resource<Bitmap> transformed = wrapped.transform(frameResource, outWidth, outHeight);
        if (transformed == null || transformed.get() == firstFrame) {
            return resource;
        }
        return new GifImage.GifImageResource(new GifImage(image.decoder, transformed.get()));
    }

    @Override
    public String getId() {
        return wrapped != null ? wrapped.getId() : "";
    }
}
