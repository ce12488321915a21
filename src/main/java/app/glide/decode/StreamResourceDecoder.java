/*
 * Decodes a TableNames source into a GifOrBitmapResource. It prefers an animated GIF when the
 * stream header says GIF and falls back to the bitmap decoder otherwise. decode borrows a byte
 * buffer from the shared ConversationStore and always returns it, even when decoding throws.
 * decodeStream reads the header, rewinds, tries the GIF decoder, then rewraps the same stream for
 * the bitmap decoder. A GIF with a single frame is flattened into a pooled bitmap.
 */
package app.glide.decode;

import app.resource.Resource;

import android.graphics.Bitmap;

import app.image.BitmapResource;
import app.transform.ResourceDecoder;

import pool.BitmapPool2;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import gif.GifImage;

import media.uri.TableNames;

import buffer.ConversationStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * 流资源解码器
 * 解码流为 Bitmap 或 GIF
 */
public class StreamResourceDecoder implements ResourceDecoder {
    public static final EmptyGifTag EMPTY_GIF_TAG = new EmptyGifTag();
    public static final EmptyBitmapTag EMPTY_BITMAP_TAG = new EmptyBitmapTag();

    public final ResourceDecoder<TableNames, Bitmap> bitmapDecoder;
    public final ResourceDecoder<InputStream, GifImage> gifDecoder;
    public final BitmapPool2 bitmapPool;
    /**
     * Built lazily by getId and cached after the first call.
     */
    public String decoderId;

    public StreamResourceDecoder(ResourceDecoder<TableNames, Bitmap> bitmapDecoder,
                                  ResourceDecoder<InputStream, GifImage> gifDecoder,
                                  BitmapPool2 bitmapPool) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        TableNames dataEnv = (TableNames) source;
        ConversationStore pool = ConversationStore.INSTANCE;
        byte[] buffer = pool.getBytes();
        // The finally block returns the buffer even if decodeStream throws an IOException. A null
        // result is passed back as null rather than wrapped.
        try {
            GifOrBitmapResource result = decodeStream(dataEnv, width, height, buffer);
            if (result != null) {
                return new ResourceHolderResource(result);
            }
            return null;
        } finally {
            pool.releaseBytes(buffer);
        }
    }

    public final GifOrBitmapResource decodeStream(TableNames dataEnv, int width, int height, byte[] buffer) throws IOException {
        GifOrBitmapResource result = null;

        if (dataEnv.stream != null) {
            // Wrapping the stream with the pooled buffer lets it be marked and reset, so the
            // header bytes can be read a second time.
            RecyclableBufferedInputStream bis = new RecyclableBufferedInputStream(dataEnv.stream, buffer);
            // Marks a 2048-byte window; reset can rewind to the start provided the header parser
            // reads within that limit.
            bis.mark(2048);

            ImageHeaderParser parser = new ImageHeaderParser(bis);
            ImageHeaderParser.ImageType type = parser.getType();
            // Rewinds so that whichever decoder runs next starts from the first byte.
            bis.reset();

            // 尝试解码为 GIF
            if (type == ImageHeaderParser.ImageType.GIF) {
                Resource<GifImage> resource = gifDecoder.decode(bis, width, height);
                if (resource != null) {
                    GifImage states = resource.get();
                    // A frameCount of 2 or more keeps the animated GIF. A count of 1 takes the
                    // first frame as a bitmap backed by the pool.
                    if (states.decoder.header.frameCount > 1) {
                        result = new GifOrBitmapResource(null, resource);
                    } else {
                        BitmapResource frameBitmap = new BitmapResource(states.state.firstFrame, bitmapPool);
                        result = new GifOrBitmapResource(frameBitmap, null);
                    }
                }
            }

            // A non-GIF type or a null GIF decode falls through to bitmap decoding of the same
            // rewound stream.
            if (result != null) {
                return result;
            }

            // 尝试解码为 Bitmap
            dataEnv = new TableNames(bis, dataEnv.secondarySource);
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(dataEnv, width, height);
            if (bitmapResource != null) {
                result = new GifOrBitmapResource(bitmapResource, null);
            }
        } else {
            // 直接解码为 Bitmap
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(dataEnv, width, height);
            // A source without a stream goes straight to the bitmap decoder, with no header check.
            if (bitmapResource != null) {
                result = new GifOrBitmapResource(bitmapResource, null);
            }
        }

        return result;
    }

    @Override
    public String getId() {
        // Built once as the GIF decoder id followed by the bitmap decoder id, then reused.
        if (decoderId == null) {
            decoderId = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return decoderId;
    }

    public static class EmptyGifTag {
    }

    public static class EmptyBitmapTag {
    }
}
