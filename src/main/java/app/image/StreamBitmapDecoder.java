/*
 * Decodes an image InputStream into a pooled Bitmap resource and corrects it for the orientation
 * stored in the image header, through Glide's Downsampler with the decoder's own bitmap pool.
 */
package app.image;

import android.graphics.Bitmap;

import app.transform.ResourceDecoder;

import app.resource.Resource;

import pool.BitmapPool2;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder implements ResourceDecoder {

    /**
     * Set to Downsampler.AT_LEAST in the constructor, never by a caller; decode and getId both use
     * it.
     */
    public final Downsampler bitmapPool;
    public BitmapPool2 arrayPool;
    public DecodeFormat decodeFormat;
    /**
     * Built once by getId and never cleared, so changing decodeFormat afterwards leaves the old id
     * in place.
     */
    public String cachedId;

    public StreamBitmapDecoder(BitmapPool2 arrayPool, DecodeFormat decodeFormat) {
        bitmapPool = Downsampler.AT_LEAST;
        this.arrayPool = arrayPool;
        this.decodeFormat = decodeFormat;
    }

    @Override
    public Resource decode(Object o, int outWidth, int outHeight) throws IOException {
        // Glide's Downsampler buffers the stream, reads the orientation, picks the power-of-two
        // sample size, decodes into a bitmap from the pool and turns it upright; an Integer.MIN_VALUE
        // target keeps the source size.
        final BitmapPool2 pool = arrayPool;
        Bitmap bitmap = bitmapPool.decode((InputStream) o, new BitmapPoolAdapter() {
            @Override
            public boolean put(Bitmap bitmap) {
                return pool.put(bitmap);
            }

            @Override
            public Bitmap get(int width, int height, Bitmap.Config config) {
                return pool.get(width, height, config);
            }

            @Override
            public Bitmap getDirty(int width, int height, Bitmap.Config config) {
                return pool.get(width, height, config);
            }
        }, outWidth, outHeight, decodeFormat);
        return BitmapResource.obtain(bitmap, arrayPool);
    }

    @Override
    public String getId() {
        // Joins a fixed prefix, a package string, the pool's id and the format name, so decoders
        // that differ only in DecodeFormat get different ids.
        if (cachedId == null) {
            StringBuilder sb = new StringBuilder("StreamBitmapDecoder.");
            sb.append("com.bumptech.glide.load.resource.bitmap");
            sb.append(bitmapPool.getId()).append(decodeFormat.name());
            cachedId = sb.toString();
        }
        return cachedId;
    }
}
