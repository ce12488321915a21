/*
 * Decodes an image InputStream into a pooled Bitmap resource and corrects it for the orientation
 * stored in the image header. decode buffers the stream, reads the header once, rewinds, reads the
 * bounds only, picks a power-of-two sample size, decodes, and passes the bitmap to BitmapRotator.
 * The working arrays, decode options and ReusableReader come from shared pools and are handed back
 * in the finally block.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.transform.ResourceDecoder;

import app.resource.Resource;

import pool.BitmapPool2;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import w5.ByteArrayPool;
import w5.MarkableInputStream;
import w5.ReusableReader;

public class StreamBitmapDecoder implements ResourceDecoder {

    /**
     * Set from a_2.AT_LEAST in the constructor, never by a caller; decode and getId both use it.
     */
    public final com.bumptech.glide.load.resource.bitmap.a_2 bitmapPool;
    public BitmapPool2 arrayPool;
    public DecodeFormat decodeFormat;
    /**
     * Built once by getId and never cleared, so changing decodeFormat afterwards leaves the old id
     * in place.
     */
    public String cachedId;

    public StreamBitmapDecoder(BitmapPool2 arrayPool, DecodeFormat decodeFormat) {
        bitmapPool = com.bumptech.glide.load.resource.bitmap.a_2.AT_LEAST;
        this.arrayPool = arrayPool;
        this.decodeFormat = decodeFormat;
    }

    @Override
    public Resource decode(Object o, int outWidth, int outHeight) throws IOException {
        InputStream is = (InputStream) o;
        com.bumptech.glide.load.resource.bitmap.a_2 downsampler = bitmapPool;
        BitmapPool2 pool = arrayPool;
        DecodeFormat decodeFormat = this.decodeFormat;

        // Two separate arrays are needed: the first becomes options.inTempStorage and the second
        // backs the buffered stream. Both return to ByteArrayPool in the finally block.
        byte[] bitmapWorkingArray = ByteArrayPool.INSTANCE.acquire();
        byte[] bitmapWorkingByteArray2 = ByteArrayPool.INSTANCE.acquire();

        // Reuse pooled decode options, or create and reset fresh ones
        BitmapFactory.Options options;
        // Options are taken from a_2.OPTIONS_POOL under the queue's lock. Only a newly created one
        // is passed to a_2.reset, and every one is handed to a_2.releaseOptions when decode ends.
        synchronized (com.bumptech.glide.load.resource.bitmap.a_2.class) {
            Queue<BitmapFactory.Options> optionsQueue = com.bumptech.glide.load.resource.bitmap.a_2.OPTIONS_POOL;
            synchronized (optionsQueue) {
                options = optionsQueue.poll();
            }
            if (options == null) {
                options = new BitmapFactory.Options();
                com.bumptech.glide.load.resource.bitmap.a_2.reset(options);
            }
        }
        RecyclableBufferedInputStream bufferedStream =
                new RecyclableBufferedInputStream(is, bitmapWorkingByteArray2);
        ReusableReader invalidatingStream;
        Queue<ReusableReader> readerQueue = ReusableReader.QUEUE;
        synchronized (readerQueue) {
            invalidatingStream = readerQueue.poll();
        }
        if (invalidatingStream == null) {
            invalidatingStream = new ReusableReader();
        }
        invalidatingStream.source = bufferedStream;
        MarkableInputStream markStream = new MarkableInputStream(invalidatingStream);
        try {
            // Marks the buffered stream so the header parse can read ahead up to 5 MB and then be
            // rewound before the bounds pass.
            invalidatingStream.source.mark(5242880 /* 5 MB */);
            int orientation;
            try {
                orientation = new ImageHeaderParser(invalidatingStream).getOrientation();
            } catch (IOException e) {
                // An unreadable header counts as orientation 0, which means no rotation here and
                // an identity matrix in BitmapRotator.
                orientation = 0;
            } finally {
                try {
                    invalidatingStream.reset();
                } catch (IOException ignore) {
                    // just ignore
                }
            }

            options.inTempStorage = bitmapWorkingArray;
            // The first pass fills only options.outWidth and outHeight. inJustDecodeBounds is
            // cleared right after so that the second pass produces pixels.
            options.inJustDecodeBounds = true;
            com.bumptech.glide
                    .load
                    .resource
                    .bitmap
                    .a_2.decodeStream(
                    markStream,
                    bufferedStream,
                    options);


            options.inJustDecodeBounds = false;
            int[] sourceDimensions = {options.outWidth, options.outHeight};
            int sourceWidth = sourceDimensions[0];
            int sourceHeight = sourceDimensions[1];

            int degreesToRotate = 0;
            // Codes 3 and 4 give 180, codes 5 and 6 give 90, and codes 7 and 8 give 270. Any other
            // code, including 2, leaves 0, so only the quarter turns swap the axes.
            switch (orientation) {
                case 3:
                case 4:
                    degreesToRotate = 180;
                    break;
                case 5:
                case 6:
                    degreesToRotate = 90;
                    break;
                case 7:
                case 8:
                    degreesToRotate = 270;
                    break;
            }

            // If we're rotating the image +-90 degrees, we need to downsample accordingly so the image
            // width is decreased to near our target's height and the image height is decreased to near
            // our target width.
            //noinspection SuspiciousNameCombination
            final int inW = degreesToRotate == 90 || degreesToRotate == 270 ? sourceHeight : sourceWidth;
            //noinspection SuspiciousNameCombination
            final int inH = degreesToRotate == 90 || degreesToRotate == 270 ? sourceWidth : sourceHeight;

            // Integer.MIN_VALUE means no target was given, so the unswapped source size is used.
            // For example, a 4000x3000 source turned 90 degrees gives inW 3000 and inH 4000
            // against a 4000x3000 target.
            if (outHeight == Integer.MIN_VALUE) {
                outHeight = sourceHeight;
            }
            if (outWidth == Integer.MIN_VALUE) {
                outWidth = sourceWidth;
            }

            int inSampleSize = downsampler.computeSampleSize(inW, inH, outWidth, outHeight);
            // Rounds down to a power of two and never goes below 1: 6 becomes 4, while 0 or a
            // negative value becomes 1.
            int targetSampleSize = Math.max(1, inSampleSize == 0 ? 0 : Integer.highestOneBit(inSampleSize));

            Bitmap bitmap = downsampler.decode(
                    markStream,
                    bufferedStream,
                    options,
                    pool,
                    sourceWidth,
                    sourceHeight,
                    targetSampleSize,
                    decodeFormat);
            Bitmap rotated = null;
            // An IOException stored on the reader is checked only after decoding. It is rethrown
            // unchecked, so no bitmap is returned.
            IOException exception = invalidatingStream.exception;
            if (exception != null) {
                throw new RuntimeException(exception);
            }

            if (bitmap != null) {
                rotated = BitmapRotator.rotateImage(bitmap, pool, orientation);
                // If rotation drew into a different bitmap, the original is offered to the pool
                // and is recycled only if the pool refuses it. If bitmap is null, rotated stays
                // null.
                if (!bitmap.equals(rotated)) {
                    if (!pool.put(bitmap)) {
                        bitmap.recycle();
                    }
                }
            }
            return BitmapResource.obtain(rotated, arrayPool);
        } finally {
            ByteArrayPool.INSTANCE.release(bitmapWorkingArray);
            ByteArrayPool.INSTANCE.release(bitmapWorkingByteArray2);
            invalidatingStream.release();
            com.bumptech.glide.load.resource.bitmap.a_2.releaseOptions(options);
        }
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
