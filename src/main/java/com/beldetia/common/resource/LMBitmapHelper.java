package com.beldetia.common.resource;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import app.core3.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers: decoding from resources, files, streams and Uris, scaling, cropping, blurring
 * and saving. Every method returns null instead of throwing when the source can't be read.
 */
public class LMBitmapHelper {

    public static final int DEFAULT_FLAGS = 0;

    public static final int DEFAULT_BLUR_RADIUS = 8;

    public static final int DEFAULT_THUMB_SIZE = 150;

    public static Context context() {
        return AppManager.getAppContext();
    }

    // ---- decoding ----

    public static Bitmap decodeResource(int resId) {
        return decodeResource(resId, null);
    }

    public static Bitmap decodeResource(int resId, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeResource(context().getResources(), resId, options);
        } catch (Throwable e) {
            return null;
        }
    }

    /** With mutable set the decoded bitmap can be drawn on. */
    public static Bitmap decodeResource(int resId, BitmapFactory.Options options, boolean mutable) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inMutable = mutable;
        return decodeResource(resId, options);
    }

    public static Bitmap decodeBitmap(int resId) {
        return decodeResource(resId);
    }

    public static Bitmap getBitmap(int resId) {
        return decodeResource(resId);
    }

    public static Bitmap getBitmap(Integer resId) {
        return resId == null ? null : decodeResource(resId);
    }

    public static Bitmap loadBitmap(int resId) {
        return decodeResource(resId);
    }

    public static Bitmap loadResource(int resId) {
        return decodeResource(resId);
    }

    public static Bitmap B(int resId) {
        return decodeResource(resId);
    }

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, null);
    }

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap y(String path) {
        return decodeFile(path);
    }

    /** A frame of the video at path, for its preview; null when none can be read. */
    public static Bitmap loadThumbnail(String path) {
        if (path == null) {
            return null;
        }
        return android.media.ThumbnailUtils.createVideoThumbnail(path, android.provider.MediaStore.Video.Thumbnails.MINI_KIND);
    }

    public static Bitmap decodeBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap decodeStream(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap decodeUri(Uri uri) {
        return decodeUri(uri, null);
    }

    public static Bitmap decodeUri(Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return decodeFile(uri.getPath(), options);
        }
        InputStream in = null;
        try {
            in = context().getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Throwable e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static Bitmap decodeBitmap(Uri uri) {
        return decodeUri(uri);
    }

    public static Bitmap getBitmap(Uri uri) {
        return decodeUri(uri);
    }

    public static Bitmap loadBitmap(Uri uri) {
        return decodeUri(uri);
    }

    public static Bitmap loadFromUri(Uri uri) {
        return decodeUri(uri);
    }

    /** Decodes with a sample size so that the bitmap is no smaller than the requested size. */
    public static Bitmap decodeScaledBitmap(Uri uri, int reqWidth, int reqHeight) {
        return decodeScaledBitmap(uri, reqWidth, reqHeight, null);
    }

    public static Bitmap decodeScaledBitmap(Uri uri, int reqWidth, int reqHeight, BitmapFactory.Options options) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeUri(uri, bounds);
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
        return decodeUri(uri, options);
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeFile(path, bounds);
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
        return decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(Uri uri, int reqWidth, int reqHeight) {
        return decodeScaledBitmap(uri, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmap(Uri uri, int reqWidth, int reqHeight) {
        return decodeScaledBitmap(uri, reqWidth, reqHeight);
    }

    public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    // ---- creating ----

    public static Bitmap createBitmap(Bitmap.Config config, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            return Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap createEmptyBitmap(Bitmap.Config config, int width, int height) {
        return createBitmap(config, width, height);
    }

    public static Bitmap j(Bitmap.Config config, int width, int height) {
        return createBitmap(config, width, height);
    }

    /** The first argument is a Bitmap.Config ordinal (1 is ARGB_8888). */
    public static Bitmap createBitmap(int configIndex, int width, int height) {
        Bitmap.Config[] configs = Bitmap.Config.values();
        Bitmap.Config config = configIndex >= 0 && configIndex < configs.length ? configs[configIndex] : Bitmap.Config.ARGB_8888;
        return createBitmap(config, width, height);
    }

    /** Transforms the top-left width by height part of the source by the matrix. */
    public static Bitmap createBitmap(Bitmap source, int width, int height, Matrix matrix, boolean filter) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            return Bitmap.createBitmap(source, 0, 0, Math.min(width, source.getWidth()), Math.min(height, source.getHeight()), matrix, filter);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap createTransformedBitmap(Bitmap source, int width, int height, Matrix matrix, boolean filter) {
        return createBitmap(source, width, height, matrix, filter);
    }

    public static Bitmap transformBitmap(Bitmap source, int width, int height, Matrix matrix, boolean filter) {
        return createBitmap(source, width, height, matrix, filter);
    }

    public static Bitmap g(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        return source.copy(source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig(), true);
    }

    /** Crops the rectangle left, top, right, bottom out of the source. */
    public static Bitmap h(Bitmap source, int left, int top, int right, int bottom) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int l = Math.max(0, left);
        int t = Math.max(0, top);
        int r = Math.min(source.getWidth(), right);
        int b = Math.min(source.getHeight(), bottom);
        if (r <= l || b <= t) {
            return null;
        }
        return Bitmap.createBitmap(source, l, t, r - l, b - t);
    }

    public static BitmapDrawable createBitmapDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(context().getResources(), bitmap);
    }

    // ---- scaling ----

    /** Scales the source to exactly width by height, after the optional matrix. */
    public static Bitmap scale(Bitmap source, int width, int height, Matrix matrix, boolean filter) {
        if (source == null || source.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        Matrix m = matrix == null ? new Matrix() : new Matrix(matrix);
        m.postScale(width / (float) source.getWidth(), height / (float) source.getHeight());
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, filter);
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height, Matrix matrix, boolean filter) {
        return scale(source, width, height, matrix, filter);
    }

    public static Bitmap o(Bitmap source, int width, int height, Matrix matrix, boolean filter) {
        return scale(source, width, height, matrix, filter);
    }

    public static Bitmap scaleBitmap(Bitmap source, float sx, float sy) {
        if (source == null || source.isRecycled() || sx <= 0 || sy <= 0) {
            return null;
        }
        Matrix m = new Matrix();
        m.postScale(sx, sy);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    public static Bitmap scaleBitmap(Bitmap source, float factor) {
        return scaleBitmap(source, factor, factor);
    }

    public static Bitmap scale(Bitmap source, float factor) {
        return scaleBitmap(source, factor, factor);
    }

    public static Bitmap m(Bitmap source, float factor) {
        return scaleBitmap(source, factor, factor);
    }

    /** Scales down, keeping the aspect ratio, so that the longer side is at most maxSize. */
    public static Bitmap scaleBitmap(Bitmap source, int maxSize) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int longer = Math.max(source.getWidth(), source.getHeight());
        if (maxSize <= 0 || longer <= maxSize) {
            return source;
        }
        float factor = maxSize / (float) longer;
        return scaleBitmap(source, factor, factor);
    }

    public static Bitmap scale(Bitmap source, int maxSize) {
        return scaleBitmap(source, maxSize);
    }

    public static Bitmap createThumbnail(Bitmap source, int maxSize) {
        return scaleBitmap(source, maxSize);
    }

    public static Bitmap createThumbnail(Bitmap source) {
        return scaleBitmap(source, DEFAULT_THUMB_SIZE);
    }

    public static Bitmap reduceBitmap(Bitmap source, int factor) {
        if (factor <= 1) {
            return source;
        }
        return scaleBitmap(source, 1F / factor, 1F / factor);
    }

    /** JPEG bytes of the bitmap, the quality lowered until they fit in maxKb kilobytes. */
    public static byte[] compressBitmap(Bitmap bitmap, int maxKb) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    // ---- blurring ----

    public static Bitmap blur(Bitmap source) {
        return blur(source, DEFAULT_BLUR_RADIUS, false);
    }

    public static Bitmap blur(Bitmap source, int radius) {
        return blur(source, radius, false);
    }

    /**
     * A box blur run three times over rows and columns. With reuse set the source itself is
     * blurred when it is mutable; else a copy is.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int size = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int add = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                int sub = in[index(line, clamp(i - radius, length), w, horizontal)];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    public static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    public static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    public static Bitmap blurBitmap(Bitmap source, int radius) {
        return blur(source, radius, false);
    }

    public static Bitmap blurBitmap(Bitmap source, int radius, boolean reuse) {
        return blur(source, radius, reuse);
    }

    public static Bitmap blurDefault(Bitmap source) {
        return blur(source);
    }

    public static Bitmap blurWithRadius(Bitmap source, int radius) {
        return blur(source, radius, false);
    }

    public static Bitmap t(Bitmap source, int radius, boolean reuse) {
        return blur(source, radius, reuse);
    }

    public static Bitmap transform(Bitmap source, int radius) {
        return blur(source, radius, false);
    }

    public static Bitmap transformBitmap(Bitmap source, int radius) {
        return blur(source, radius, false);
    }

    // ---- saving ----

    /** Writes the bitmap to the file; true when it was written. */
    public static boolean b(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (Throwable e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Saves into the folder of that name under the app's cache dir; null when it failed. */
    public static File saveBitmap(Bitmap bitmap, String folder, String fileName) {
        File dir = new File(context().getCacheDir(), folder == null ? "" : folder);
        File file = new File(dir, fileName);
        String lower = fileName == null ? "" : fileName.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return b(bitmap, file, format, 100) ? file : null;
    }

    public static File saveToFile(Bitmap bitmap, String folder, String fileName) {
        return saveBitmap(bitmap, folder, fileName);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
