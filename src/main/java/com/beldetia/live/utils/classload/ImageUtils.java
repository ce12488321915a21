package com.beldetia.live.utils.classload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import app.ads.query.RefreshLayoutHelper;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Image loading through Fresco's pipeline: the encoded image is fetched (and kept in Fresco's
 * disk cache), decoded by ImageLoadSubscriber, kept in a memory cache and handed to the listener
 * on the main thread.
 */
public class ImageUtils {

    /** Decoded bitmaps by url and requested size. */
    public static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static final LruCache<String, Bitmap> ImageCache = cache;

    /** Fresco's uri schemes; wrap puts the scheme before a path. */
    public enum FrescoScheme {
        RES("res://");

        public final String prefix;

        FrescoScheme(String prefix) {
            this.prefix = prefix;
        }

        public String wrap(String path) {
            return prefix + path;
        }
    }

    /**
     * Told of one image load. The loader calls onLoadingStarted, then onLoadSuccess or
     * onLoadFailed. Implementers override one name of each chain: each default hands on to the
     * next name, the view form first, then the form with the cached file.
     */
    public interface ImageLoadListener {
        default void onLoadingStarted(String imageUri, View view, RefreshLayoutHelper info) {
            onLoadStarted(imageUri, view, info);
        }

        default void onLoadStarted(String imageUri, View view, RefreshLayoutHelper info) {
            onImageLoadStarted(imageUri, view, info);
        }

        default void onImageLoadStarted(String imageUri, View view, RefreshLayoutHelper info) {
        }

        default void onLoadSuccess(String imageUri, View view, Bitmap bitmap) {
            onLoadComplete(imageUri, view, bitmap);
        }

        default void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
            onLoadingComplete(imageUri, view, bitmap);
        }

        default void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            onImageLoaded(imageUri, view, bitmap);
        }

        default void onImageLoaded(String imageUri, View view, Bitmap bitmap) {
            onSuccess(imageUri, view, bitmap);
        }

        default void onSuccess(String imageUri, View view, Bitmap bitmap) {
            onComplete(imageUri, view, bitmap);
        }

        default void onComplete(String imageUri, View view, Bitmap bitmap) {
            onLoadSuccess(imageUri, bitmap, getCacheFile(imageUri));
        }

        default void onLoadSuccess(String imageUri, Bitmap bitmap, File file) {
            onLoadComplete(imageUri, bitmap, file);
        }

        default void onLoadComplete(String imageUri, Bitmap bitmap, File file) {
            onLoaded(imageUri, bitmap, file);
        }

        default void onLoaded(String imageUri, Bitmap bitmap, File file) {
            onImageLoaded(imageUri, bitmap, file);
        }

        default void onImageLoaded(String imageUri, Bitmap bitmap, File file) {
            onSuccess(imageUri, bitmap, file);
        }

        default void onSuccess(String imageUri, Bitmap bitmap, File file) {
            onImageSaved(imageUri, bitmap, file);
        }

        default void onImageSaved(String imageUri, Bitmap bitmap, File file) {
            onImageLoaded(imageUri, bitmap);
        }

        /** The bitmap, or null when the load failed. */
        default void onImageLoaded(String imageUri, Bitmap bitmap) {
        }

        default void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
            onLoadingFailed(imageUri, view, failReason);
        }

        default void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
            onLoadError(imageUri, view, failReason);
        }

        default void onLoadError(String imageUri, View view, RefreshLayoutHelper failReason) {
            onImageFailed(imageUri, view, failReason);
        }

        default void onImageFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
            onImageLoadFailed(imageUri, view, failReason);
        }

        default void onImageLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
            onFailure(imageUri, view, failReason);
        }

        default void onFailure(String imageUri, View view, RefreshLayoutHelper failReason) {
            onFailed(imageUri, view, failReason);
        }

        default void onFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
            onImageFallback(imageUri, view, failReason);
        }

        default void onImageFallback(String imageUri, View view, RefreshLayoutHelper failReason) {
            onLoadFailed(imageUri, failReason);
        }

        default void onLoadFailed(String imageUri, RefreshLayoutHelper failReason) {
            onFailure(imageUri, failReason);
        }

        default void onFailure(String imageUri, RefreshLayoutHelper failReason) {
            onFailed(imageUri, failReason);
        }

        default void onFailed(String imageUri, RefreshLayoutHelper failReason) {
            onImageSaveFailed(imageUri, failReason);
        }

        default void onImageSaveFailed(String imageUri, RefreshLayoutHelper failReason) {
            onImageLoaded(imageUri, (Bitmap) null);
        }
    }

    public interface ImageLoadCallback extends ImageLoadListener {
    }

    public interface AsyncImageFetcher extends ImageLoadListener {
    }

    public interface LoadListener extends ImageLoadListener {
    }

    public interface ImageFileCallback extends ImageLoadListener {
    }

    public interface ImageFileListener extends ImageLoadListener {
    }

    public static class SimpleImageLoadingListener implements ImageLoadListener {
    }

    public interface ImageSaveListener extends ImageLoadListener {
        @Override
        void onImageSaved(String uri, Bitmap bitmap, File file);

        @Override
        void onImageSaveFailed(String uri, RefreshLayoutHelper failReason);
    }

    /** Gets the bitmap, or null when the load failed. */
    public interface ImageCallback extends ImageSaveListener {
        @Override
        default void onImageSaved(String uri, Bitmap bitmap, File file) {
            onImageLoaded(uri, bitmap);
        }

        @Override
        default void onImageSaveFailed(String uri, RefreshLayoutHelper failReason) {
            onImageLoaded(uri, (Bitmap) null);
        }
    }

    /** Gets the bitmap with its cached file, or the failure. */
    public interface LoadCallback extends ImageCallback {
        @Override
        default void onImageSaved(String uri, Bitmap bitmap, File file) {
            onSuccess(uri, bitmap, file);
        }

        @Override
        default void onImageSaveFailed(String uri, RefreshLayoutHelper failReason) {
            onFailure(uri, failReason);
        }

        @Override
        default void onImageLoaded(String url, Bitmap bitmap) {
            if (bitmap == null) {
                onFailure(url, (RefreshLayoutHelper) null);
            } else {
                onSuccess(url, bitmap, getCacheFile(url));
            }
        }

        @Override
        default void onSuccess(String imageUrl, Bitmap bitmap, File localFile) {
        }

        @Override
        default void onFailure(String imageUrl, RefreshLayoutHelper failure) {
        }
    }

    public interface ImageReadyListener {
        void onImageReady(boolean ready);
    }

    public interface LayoutListener {
        void onChecked(boolean success);
    }

    public static ImagePipeline getImagePipeline() {
        try {
            return Fresco.getImagePipeline();
        } catch (Exception e) {
            return null;
        }
    }

    /** A local path becomes a file uri, anything else is parsed as it is. */
    public static Uri toUri(String url) {
        if (url == null) {
            return Uri.EMPTY;
        }
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }

    public static String cacheKey(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }

    public static void loadImage(String url, int width, int height, ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed(url, null, new RefreshLayoutHelper(new IllegalArgumentException("empty url")));
            }
            return;
        }
        if (listener != null) {
            listener.onLoadingStarted(url, null, null);
        }
        String key = cacheKey(url, width, height);
        Bitmap cached = cache.get(key);
        if (cached != null && !cached.isRecycled()) {
            if (listener != null) {
                listener.onLoadSuccess(url, null, cached);
            }
            return;
        }
        ImagePipeline pipeline = getImagePipeline();
        if (pipeline == null) {
            if (listener != null) {
                listener.onLoadFailed(url, null, new RefreshLayoutHelper(new IllegalStateException("image pipeline not initialized")));
            }
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(url)).build();
        pipeline.fetchEncodedImage(request, null)
                .subscribe(new ImageLoadSubscriber(key, listener, request), UiThreadImmediateExecutorService.getInstance());
    }

    public static void loadImage(String url, ImageLoadListener listener) {
        loadImage(url, -1, -1, listener);
    }

    public static void load(String url, int width, int height, ImageLoadListener listener) {
        loadImage(url, width, height, listener);
    }

    public static void l(String url, int width, int height, ImageLoadListener listener) {
        loadImage(url, width, height, listener);
    }

    public static void loadBitmap(String url, int width, int height, ImageLoadListener listener) {
        loadImage(url, width, height, listener);
    }

    public static void loadSized(String url, int width, int height, ImageLoadListener listener) {
        loadImage(url, width, height, listener);
    }

    public static void loadImageWithSize(String url, int width, int height, ImageLoadListener listener) {
        loadImage(url, width, height, listener);
    }

    public static void preload(String url, int width, int height, ImageLoadListener listener) {
        loadImage(url, width, height, listener);
    }

    public static void preloadImage(String url, int width, int height, ImageLoadListener listener) {
        loadImage(url, width, height, listener);
    }

    public static void preload(String url, ImageLoadListener listener) {
        loadImage(url, -1, -1, listener);
    }

    public static void download(String url, ImageLoadListener listener) {
        loadImage(url, -1, -1, listener);
    }

    public static void loadFile(String url, ImageLoadListener listener) {
        loadImage(url, -1, -1, listener);
    }

    /** Decodes the image into Fresco's memory cache and tells the listener as a controller would. */
    public static void preload(final String url, final ControllerListener listener) {
        ImagePipeline pipeline = getImagePipeline();
        if (pipeline == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailure(url, new IllegalStateException("image pipeline not initialized"));
            }
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toUri(url)).build();
        pipeline.fetchDecodedImage(request, null).subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            @SuppressWarnings("unchecked")
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (!dataSource.isFinished() || listener == null) {
                    return;
                }
                CloseableReference<CloseableImage> result = dataSource.getResult();
                try {
                    listener.onFinalImageSet(url, result == null ? null : result.get(), null);
                } finally {
                    CloseableReference.closeSafely(result);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onFailure(url, dataSource.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /** The file of Fresco's disk cache that holds the url's image, or null. */
    public static File getCacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            ImageRequest request = ImageRequest.fromUri(toUri(url));
            CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
            if (resource == null) {
                resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(key);
            }
            return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The cached file's uri when the image is on disk, else the url's own. */
    public static Uri getLocalUrl(String url) {
        File file = getCacheFile(url);
        return file != null && file.exists() ? Uri.fromFile(file) : toUri(url);
    }

    public static boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (cache.get(cacheKey(url, -1, -1)) != null) {
            return true;
        }
        ImagePipeline pipeline = getImagePipeline();
        if (pipeline == null) {
            return false;
        }
        Uri uri = toUri(url);
        return pipeline.isInBitmapMemoryCache(uri) || pipeline.isInDiskCacheSync(uri);
    }

    public static boolean isImageCached(String url) {
        return isCached(url);
    }

    /** The bitmap from the memory caches only; null when it isn't there. */
    public static Bitmap getCachedBitmap(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = cache.get(cacheKey(url, width, height));
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        ImagePipeline pipeline = getImagePipeline();
        if (pipeline == null) {
            return null;
        }
        DataSource<CloseableReference<CloseableImage>> source = pipeline.fetchImageFromBitmapCache(ImageRequest.fromUri(toUri(url)), null);
        CloseableReference<CloseableImage> result = source.getResult();
        try {
            if (result != null && result.get() instanceof CloseableBitmap) {
                Bitmap underlying = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
                return underlying == null ? null : underlying.copy(underlying.getConfig(), false);
            }
            return null;
        } finally {
            CloseableReference.closeSafely(result);
            source.close();
        }
    }

    /** The view's laid-out width, else its layout width, else -1. */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null && params.width > 0 ? params.width : -1;
    }

    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null && params.height > 0 ? params.height : -1;
    }

    /** Adds the bitmap to the device's pictures; the new item's uri, or null. */
    @SuppressWarnings("deprecation")
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), null);
        } catch (Exception e) {
            return null;
        }
    }
}
