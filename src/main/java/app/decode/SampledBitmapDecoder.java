/*
 * Decodes a source of type T into a bitmap that is downsampled by a power of two, while staying no
 * smaller than a requested size. decodeSampled can make two passes through the abstract decode,
 * which subclasses implement for their own source type. The first pass reads only the bounds, and
 * the second decodes the pixels with the computed sample size. Both passes share one Options
 * object, so decode must honour inJustDecodeBounds and inSampleSize and must be able to read the
 * same source twice.
 */
package app.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public abstract class SampledBitmapDecoder<T> {

    public final Bitmap decodeSampled(T src, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass runs only when both requested sides are positive; otherwise a
        // single full RGB_565 decode is returned right away.
        options.inJustDecodeBounds = (reqWidth > 0 && reqHeight > 0);
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // First decode with inJustDecodeBounds=true to check dimensions
        Bitmap value = decode(src, options);
        if (!options.inJustDecodeBounds) {
            return value;
        }

        // XOR-decodes a string whose result is discarded
        byte[] encoded = {-24, -39, -13, -64, -24, -57, -12};
        byte[] key = {-121, -87};
        int index = 0;
        int keyIndex = 0;
        while (index < 7) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);

        // Calculate inSampleSize
        Pair<Integer, Integer> bounds = new Pair<Integer, Integer>(options.outHeight, options.outWidth);
        final int height = bounds.component1();
        final int width = bounds.component2();
        int inSampleSize = 1;
        if (reqHeight > 0 && reqWidth > 0) {
            // Worked example: a 1000x800 image with a 200x200 request gives halves 500 and 400,
            // and the sample size doubles from 1 to 2 to 4 before 125 drops below 200. The result
            // is 4, which decodes to 250x200.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // This second pass reuses the same Options, so its outWidth and outHeight now describe the
        // sampled bitmap.
        value = decode(src, options);

        return value;
    }

    /**
     * Called with inJustDecodeBounds set to true or false. In the bounds pass the returned value
     * is ignored and only the out fields of options are read.
     */
    public abstract Bitmap decode(T src, @NotNull BitmapFactory.Options options);
}
