/*
 * Decodes a Bitmap from a markable stream with BitmapFactory, shrinking it by a sample size that
 * subclasses compute from source and target dimensions. decode chooses the pixel config and asks
 * the pool for a reusable bitmap sized to the sampled output. It then hands off to decodeStream,
 * which rewinds after a bounds-only pass so the same stream can be decoded again. Options objects
 * go back to a shared queue through releaseOptions, which clears them with reset first.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.image.ModelLoader;

import pool.BitmapPool2;

import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Queue;

import app.cache.CharArrays;
import w5.MarkableInputStream;

public abstract class a_2 implements ModelLoader<InputStream> {

  /**
   * Takes the smaller of the two integer ratios so neither sampled side falls below the target:
   * 1000x800 to 300x300 gives min(800/300, 1000/300) = min(2, 3) = 2.
   */
  public static final a_2 AT_LEAST = new a_2() {
    @Override
    public int computeSampleSize(int inWidth, int inHeight, int outWidth, int outHeight) {
      return Math.min(inHeight / outHeight, inWidth / outWidth);
    }

    @Override
    public String getId() {
      return "AT_LEAST.com.bumptech.glide.load.data.bitmap";
    }
  };

  static {
    EnumSet.of(ImageHeaderParser.ImageType.JPEG, ImageHeaderParser.ImageType.PNG_A,
        ImageHeaderParser.ImageType.PNG);
    char[] chars = CharArrays.CHARS;
  }

  /**
   * Shared across threads; releaseOptions adds to it only while holding the queue's own monitor.
   */
  public static final Queue<BitmapFactory.Options> OPTIONS_POOL = new ArrayDeque<>(0);

  public abstract int computeSampleSize(int inWidth, int inHeight, int outWidth, int outHeight);

  public abstract String getId();

  /**
   * With inJustDecodeBounds set, the stream is marked with a 5242880-byte limit before decoding
   * and reset afterwards, so a following full decode starts from the same position; a failed reset
   * is ignored and the bounds result is still returned.
   */
  public static Bitmap decodeStream(MarkableInputStream is, RecyclableBufferedInputStream bufferedStream,
      BitmapFactory.Options options) {
    if (options.inJustDecodeBounds) {
      is.mark(5242880);
    } else {
      // Let the buffered stream's mark limit cover its whole buffer
      synchronized (bufferedStream) {
        bufferedStream.fixMarkLimit();
      }
    }
    Bitmap result = BitmapFactory.decodeStream(is, null, options);
    try {
      if (options.inJustDecodeBounds) {
        is.reset();
      }
    } catch (IOException e) {
    }
    return result;
  }

  public final Bitmap decode(MarkableInputStream is, RecyclableBufferedInputStream bufferedStream,
      BitmapFactory.Options options, BitmapPool2 BitmapPool2, int requestedWidth,
      int requestedHeight, int inSampleSize, DecodeFormat format) {
    options.inSampleSize = inSampleSize;
    Bitmap.Config config;
    if (format == DecodeFormat.ALWAYS_ARGB_8888 || format == DecodeFormat.PREFER_ARGB_8888) {
      config = Bitmap.Config.ARGB_8888;
    } else {
      boolean hasAlpha = false;
      // Marks with a 1024-byte limit so the header parser's reads can be undone before the real
      // decode; the finally block resets even when parsing throws.
      is.mark(1024);
      try {
        ImageHeaderParser parser = new ImageHeaderParser(is);
        ImageHeaderParser.ImageType type = parser.getType();
        hasAlpha = type.hasAlpha();
      } catch (IOException e) {
        if (Log.isLoggable("Downsampler", Log.WARN)) {
          Objects.toString(format);
        }
      } finally {
        try {
          is.reset();
        } catch (IOException e) {
        }
      }

      // An IOException from the parser leaves hasAlpha false, so an unreadable header decodes as
      // RGB_565.
      if (hasAlpha) {
        config = Bitmap.Config.ARGB_8888;
      } else {
        config = Bitmap.Config.RGB_565;
      }
    }
    options.inPreferredConfig = config;
    // The pool request is the sampled size rounded up: 1001x750 at sample size 2 asks for 501x375.
    options.inBitmap = BitmapPool2.get((int) Math.ceil(requestedWidth / (double) inSampleSize),
        (int) Math.ceil(requestedHeight / (double) inSampleSize), config);
    return decodeStream(is, bufferedStream, options);
  }

  public static void releaseOptions(BitmapFactory.Options decodeBitmapOptions) {
    reset(decodeBitmapOptions);
    synchronized (OPTIONS_POOL) {
      OPTIONS_POOL.offer(decodeBitmapOptions);
    }
  }

  @TargetApi(11)
  public static void reset(BitmapFactory.Options options) {
    options.inTempStorage = null;
    options.inDither = false;
    options.inScaled = false;
    options.inSampleSize = 1;
    options.inPreferredConfig = null;
    options.inJustDecodeBounds = false;
    options.outWidth = 0;
    options.outHeight = 0;
    options.outMimeType = null;
    options.inBitmap = null;
    options.inMutable = true;
  }
}
