/*
 * Receives the encoded bytes of a Fresco image request, decodes them into a Bitmap, caches it and
 * reports the outcome to an ImageUtils.ImageLoadListener. Cancellation and failure each report a
 * failure with the request's source URI, and the reported flag keeps those two paths to at most
 * one report. A new result is decoded through a stream over the pooled buffer, and the buffer's
 * reference is closed in finally on every path that got a non-null result.
 */
package com.beldetia.live.utils.classload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.common.resource.LMBitmapHelper;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class ImageLoadSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    public final ImageUtils.ImageLoadListener callback;
    public final String cacheKey;
    public final ImageRequest request;
    /**
     * Set after a cancel or failure report, or after the null-bitmap branch; onCancellation and
     * onFailureImpl return early once it is true.
     */
    public boolean reported = false;

    public ImageLoadSubscriber(String key, ImageUtils.ImageLoadListener listener, ImageRequest request) {
        this.cacheKey = key;
        this.callback = listener;
        this.request = request;
    }

    @Override
    public void onCancellation(@NotNull DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        super.onCancellation(dataSource);
        // With no listener there is no one to notify, and a prior report suppresses a second one.
        if (callback == null || reported) {
            return;
        }
            // The listener gets the source URI string, a null second argument, and a
            // NullPointerException with a decoded message wrapped in RefreshLayoutHelper.
            callback.onLoadFailed(request.getSourceUri().toString(), null, new RefreshLayoutHelper(new NullPointerException(decode(new byte[]{52, -30, 24, -19, 53, -17, 62, -32, 55, -19, 47, -27, 52, -30}, new byte[]{91, -116}))));
            reported = true;
    }

    @Override
    public void onFailureImpl(@NotNull DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        if (callback == null || reported) {
            return;
        }
            callback.onLoadFailed(request.getSourceUri().toString(), null, new RefreshLayoutHelper(new NullPointerException(decode(new byte[]{-125, 28, -86, 19, -123, 30, -103, 0, -119}, new byte[]{-20, 114}))));
            reported = true;
    }

    @Override
    public void onNewResultImpl(@NotNull DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        CloseableReference<PooledByteBuffer> result = dataSource.getResult();
        // A missing reference or empty buffer returns without calling the listener and without
        // closing anything.
        if (result == null || result.get() == null) {
            return;
        }
        try {
            PooledByteBuffer pooledBuffer = result.get();
            // The stream reads straight from the pooled buffer, so decoding must finish before
            // result.close() in finally releases it.
            InputStream stream = new PooledByteBufferInputStream(pooledBuffer);
            Bitmap bitmap = LMBitmapHelper.decodeStream(stream);
            if (bitmap != null) {
                // The bitmap is cached under cacheKey before the callback, so a lookup of that key
                // made from inside onLoadSuccess already finds it.
                ImageUtils.ImageCache.put(cacheKey, bitmap);
                callback.onLoadSuccess(request.getSourceUri().toString(), null, bitmap);
            } else {
                String sourceUrl = request.getSourceUri().toString();
                // When decoding yields null, the lowercased URL is tested against a decoded
                // suffix: a URL ending in it is reported as success with a null bitmap, while an
                // empty URL or any other ending is reported as failure.
                if(TextUtils.isEmpty(sourceUrl) || !sourceUrl.toLowerCase().endsWith(decode(new byte[]{-67, -28, -10, -15, -29}, new byte[]{-109, -109}))) {
                    callback.onLoadFailed(request.getSourceUri().toString(), null, new RefreshLayoutHelper(new NullPointerException(decode(new byte[]{-4, -87, -54, -83, -33, -80, -98, -82, -53, -84, -46}, new byte[]{-66, -64}))));
                } else {
                    callback.onLoadSuccess(request.getSourceUri().toString(), null, bitmap);
                }
                reported = true;
            }
        } catch (Exception e) {
            // Any exception from decoding, caching or the listener is reported as a failure before
            // the stack trace is printed.
            callback.onLoadFailed(request.getSourceUri().toString(), null, new RefreshLayoutHelper(new NullPointerException(decode(new byte[]{-94, -23, -108, -19, -127, -16, -64, -18, -107, -20, -116}, new byte[]{-32, -128}))));
            e.printStackTrace();
        } finally {
            result.close();
        }
    }

    // XOR-decodes an obfuscated string with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // The key index k wraps to 0 at the key's length, so with a 5-byte input and a 2-byte key,
        // positions 0, 2 and 4 use key[0] and positions 1 and 3 use key[1]. The input array is
        // overwritten in place, which is harmless because each call site passes a new array
        // literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
