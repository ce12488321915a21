/*
 * Shows an image that comes either from a drawable resource or from a url loaded through
 * ImageUtils, and tracks which in picState: 0 for content set directly, 1 for a resource and 2 for
 * a url load. A url request goes from loadImage to loadImageInternal and then to loadImageNow or
 * straight into a LoadTask. The task shows the placeholder and starts ImageUtils.loadImage. Its
 * callbacks are moved onto the MainHandler looper as SuccessCallbackTask or ErrorCallbackTask.
 * When the window or view is hidden, updateRunnable drops the shown image after a delay, and
 * handleVisibility uses needsReload, pendingResId and srcResId to restore it when the view is
 * visible again.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.live.utils.classload.ImageUtils;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

import app.anim3.PlayerListener;
import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;

public class RemoteImageView extends BitmapGuardImageView implements PlayerListener {
    public static final int ZERO;
    /**
     * Latest task; kept so handleVisibility can run a deferred task once the view becomes visible.
     */
    public LoadTask loadTask;
    /**
     * Url of the most recent request; SuccessCallbackTask compares results against it, so results
     * for older requests are discarded. Starts empty, not null.
     */
    public String imageUrl = "";
    /**
     * Set whenever a placeholder or nothing is shown instead of the loaded bitmap; cleared only
     * when SuccessCallbackTask sets a matching bitmap.
     */
    public boolean needsReload;
    /**
     * Placeholder for the current url; updateRunnable shows it when releasing the image, and
     * handleVisibility passes it back to loadImageNow.
     */
    public int pendingResId = 0;
    /**
     * Resource shown in state 1; handleVisibility puts it back when updateRunnable has cleared the
     * drawable.
     */
    public int srcResId;

    /**
     * True from the start of ImageUtils.loadImage until either callback task runs; it keeps
     * handleVisibility from starting a second load.
     */
    public boolean loading;

    public int picState = 0;
    /**
     * Notified only for failures whose reason carries a FileNotFoundException.
     */
    public PicStatusListener picStatusListener = null;

    static {
        ZERO = 0;
        decode(new byte[]{-116, 42, -112, 46, -34, 113, -53, 45, -121, 54, -127, 51, -123, 45, -54, 63, -118, 58, -106, 49,
                -115, 58, -54, 61, -117, 51, -53, 63, -108, 53, -53, 44, -127, 45, -53, 63, -118, 58, -106, 49, -115,
                58}, new byte[]{-28, 94});
        decode(new byte[]{92, 1, 76}, new byte[]{47, 115});
    }

    public interface PicStatusListener {
        void onFileNotFound();
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // Reads a resource-id attribute whose namespace and name come from decode; the result
            // is 0 when the XML lacks it.
            srcResId = attrs.getAttributeResourceValue(decode(new byte[]{-30, -7, -2, -3, -80, -94, -91, -2, -23, -27, -17, -32, -21, -2, -92, -20, -28, -23, -8, -30, -29, -23, -92, -18, -27, -32, -91, -20, -6, -26, -91, -1, -17, -2, -91, -20, -28, -23, -8, -30, -29, -23}, new byte[]{-118, -115}), decode(new byte[]{92, -106, 76}, new byte[]{47, -28}), 0);
            // The layout editor has no real resource to show, so the preview uses a platform
            // drawable.
            if (isInEditMode()) {
                srcResId = android.R.drawable.btn_default;
            }

            // A nonzero id puts the view in state 1, so a released resource image is restored when
            // the view shows again.
            if (srcResId != 0) {
                picState = 1;
            }
        }
    }

    /**
     * XOR-decodes the data with the repeating key.
     */
    private static String decode(byte[] data, byte[] key) {
        // Each byte is XORed with key[k], and k wraps to 0 at the key length. With a two-byte key,
        // bytes 0, 1 and 2 use key[0], key[1] and key[0]. The array is changed in place before it
        // is read as UTF-8.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Content set from outside moves the view to state 0, so visibility handling no longer
        // releases or restores it. Internal code calls RemoteImageView.super directly to avoid
        // this reset.
        picState = 0;
    }

    @SuppressLint({"ResourceType"})
    @Override
    public void setImageResource(int resId) {
        // Only positive ids count as resources. 0 or a negative id clears the image through the
        // override, leaving state 0.
        if (resId > 0) {
            srcResId = resId;
            super.setImageResource(resId);
            picState = 1;
        } else {
            setImageDrawable(null);
        }

    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        picState = 0;
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        picState = 0;
    }

    /**
     * Unlike setImageResource, the id is not checked, so any value becomes srcResId and the state
     * becomes 1.
     */
    public void setSrcResIdAndShow(int resId) {
        srcResId = resId;
        super.setImageResource(resId);
        picState = 1;
    }

    public int getmSrcResId() {
        return srcResId;
    }

    // Other names the callers use for loadImage(url, defaultResId).
    public void displayImage(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void displayImage(String url, int defaultResId, ImageUtils.ImageLoadListener l) {
        loadImageInternal(url, defaultResId, l);
    }

    public void displayImage(String url, int defaultResId, int width) {
        loadImageWithWidth(url, defaultResId, width);
    }

    public void load(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void loadUrl(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void setLevel(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void loadAvatar(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void loadIcon(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void loadImage2(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void loadImageWithPlaceholder(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void loadWithPlaceholder(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void m(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void setImage(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void setImageUrl(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void setLabel(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void setLabelText(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void loadImageUrl(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void showImage(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    // Other names the callers use for setImageResource(resId).
    public void setLocalImage(int resId) {
        setImageResource(resId);
    }

    public void loadDrawable(int resId) {
        setImageResource(resId);
    }

    public void loadDrawableResource(int resId) {
        setImageResource(resId);
    }

    public void loadImageRes(int resId) {
        setImageResource(resId);
    }

    public void loadResource(int resId) {
        setImageResource(resId);
    }

    public void setDrawable(int resId) {
        setImageResource(resId);
    }

    public void setDrawableRes(int resId) {
        setImageResource(resId);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    public void setIconRes(int resId) {
        setImageResource(resId);
    }

    public void setIconResource(int resId) {
        setImageResource(resId);
    }

    public void setImageRes(int resId) {
        setImageResource(resId);
    }

    public void setImageResId(int resId) {
        setImageResource(resId);
    }

    public void setImageResourceId(int resId) {
        setImageResource(resId);
    }

    public void setResource(int resId) {
        setImageResource(resId);
    }

    public void setSrcRes(int resId) {
        setImageResource(resId);
    }

    public void showDrawable(int resId) {
        setImageResource(resId);
    }

    public void showImageRes(int resId) {
        setImageResource(resId);
    }

    // The placeholder is kept as the resource shown again when the view is restored.
    public void setPlaceholder(int resId) {
        pendingResId = resId;
        setImageResource(resId);
    }

    public void setPlaceholderRes(int resId) {
        setPlaceholder(resId);
    }

    public void loadImage(String url, int defaultResId) {
        if (!TextUtils.isEmpty(url)) {
            // Marking state 2 first lets loadImageInternal skip a repeat call. For example,
            // loadImage("a", r) made again after "a" loaded, with no listener and needsReload
            // false, returns at once. An empty url leaves the state alone, and the load still
            // runs.
            picState = 2;
        }

        loadImageInternal(url, defaultResId, null);
    }

    /** What to load: the url, and when it was asked for. */
    public static class ImageSpec {
        public String url;
        public long timestamp;
    }

    public void loadImage(ImageSpec spec, ImageUtils.ImageLoadListener listener) {
        loadImageInternal(spec.url, -1, listener);
    }

    /**
     * 内部通用实现
     */
    public void loadImageInternal(String url, final int defaultResId, final ImageUtils.ImageLoadListener l) {
        // Returns early only for a non-empty url equal to imageUrl, with no listener and no
        // pending reload. A non-null listener always forces a new load so the caller gets its
        // callback.
        if (picState == 2 && !(TextUtils.isEmpty(url) || !TextUtils.equals(url, imageUrl) || l != null || needsReload)) {

            return;
        }

        // On API 22 and lower the task runs at once, without the size or attach check in
        // loadImageNow.
        if (Build.VERSION.SDK_INT <= 22) {
            picState = 2;
            imageUrl = url;
            loadTask = new LoadTask(url, defaultResId,l);
            loadTask.run();
        } else {
            loadImageNow(url, defaultResId, l);
        }
    }

    public final void loadImageNow(String url, int defaultResId, ImageUtils.ImageLoadListener l) {
        // State and url are recorded before the task may be deferred, so the callbacks and
        // handleVisibility already see this request.
        picState = 2;
        imageUrl = url;
        loadTask = new LoadTask(url, defaultResId,l);
        int width = ImageUtils.getViewWidth(this);
        int height = ImageUtils.getViewHeight(this);
        // Runs now if the view has a size or is attached. Otherwise the task is only marked
        // deferred, and handleVisibility runs it later. Replacing loadTask drops any earlier
        // deferred task.
        if ((width > 0 && height > 0) || isAttachedToWindow()) {
            loadTask.deferred = false;
            loadTask.run();
        } else {
            loadTask.deferred = true;
        }

    }

    public class LoadTask implements Runnable {
        public ImageUtils.ImageLoadListener listener;
        public String url = "";
        public int resId;
        public boolean deferred = false;

        /**
         * url is the request, resId the placeholder (0 or negative for none), and l the caller's
         * own listener.
         */
        public LoadTask(String url, int resId, ImageUtils.ImageLoadListener l) {
            this.url = url;
            this.resId = resId;
            this.listener = l;
        }


        @Override
        public void run() {
            final String requested;
            // Negative ids, such as the -1 passed by HonerBadgeView, are treated as "no
            // placeholder".
            if (resId < 0) {
                resId = 0;
            }
            // With no url, only the placeholder is shown and no load starts. The state becomes 1
            // while needsReload is set.
            if (TextUtils.isEmpty(this.url)) {
                if (resId != 0) {
                    RemoteImageView.super.setImageResource(resId);
                    setFlag(1);
                    pendingResId = resId;
                    needsReload = true;
                }

                return;
            }

            // Through loadImageInternal and loadImageNow, imageUrl already equals url here, so in
            // those paths the placeholder appears only when nothing is displayed. An existing
            // image is kept while it reloads.
            if (!TextUtils.equals(url, imageUrl) || getDrawable() == null) {
                if (resId != 0) {
                    RemoteImageView.super.setImageResource(resId);
                    setFlag(2);
                    needsReload = true;
                }

            }
            // Captured so the success task can match the result to this request even when
            // ImageUtils reports a different url.
            requested = url;
            imageUrl = url;

            if (resId != 0) {
                pendingResId = resId;
            }

            loading = true;
            ImageUtils.loadImage(url,
                    ImageUtils.getViewWidth(RemoteImageView.this),
                    ImageUtils.getViewHeight(RemoteImageView.this),
                    new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onLoadFailed(String failed, View imageView, RefreshLayoutHelper failReason) {
                            ErrorCallbackTask errorTask = new ErrorCallbackTask(failed, RemoteImageView.this, failReason, listener);
                            Handler handler = MainHandler.getHandler();
                            // Callbacks may arrive on any thread. They run directly when already
                            // on the MainHandler looper and are posted otherwise, so view changes
                            // happen on that looper.
                            if (handler.getLooper() == Looper.myLooper()) {
                                errorTask.run();
                            } else {
                                handler.post(errorTask);
                            }
                        }

                        @Override
                        public void onLoadComplete(String loaded, View imageView, Bitmap loadedBitmap) {
                            SuccessCallbackTask successTask = new SuccessCallbackTask(requested, loaded, RemoteImageView.this, loadedBitmap, listener);
                            Handler handler = MainHandler.getHandler();
                            if (handler.getLooper() == Looper.myLooper()) {
                                successTask.run();
                            } else {
                                handler.post(successTask);
                            }
                        }
                    }
            );

        }
    }

    public class SuccessCallbackTask implements Runnable {
        public String loadedUrl, requestUrl;
        public View view;
        public Bitmap bitmap;
        public ImageUtils.ImageLoadListener listener;

        public SuccessCallbackTask(String requestUrl, String loadedUrl, View view, Bitmap bitmap, ImageUtils.ImageLoadListener l) {
            this.listener = l;
            this.requestUrl = requestUrl;
            this.loadedUrl = loadedUrl;
            this.view = view;
            this.bitmap = bitmap;

        }

        @Override
        public void run() {
            // The caller's listener gets every result, even one that is no longer current.
            loading = false;
            if (listener != null) {
                listener.onLoadComplete(loadedUrl, view, bitmap);
            }
            // The bitmap is accepted if imageUrl equals the loaded url, its ImageUtils local url,
            // or the requested url. Example: request "a", then loadImage("b") before the callback;
            // imageUrl is "b", so the result for "a" matches nothing and is dropped.
            boolean allMatch = TextUtils.equals(imageUrl, loadedUrl);
            String localUrl = "";

            if (imageUrl != null && imageUrl.length() > 0) {
                localUrl = ImageUtils.getLocalUrl(imageUrl).toString();
            }

            allMatch = allMatch || (TextUtils.equals(localUrl, loadedUrl));
            allMatch = allMatch || TextUtils.equals(imageUrl, requestUrl);
            // If a resource or direct content replaced the url meanwhile (state 1 or 0), a late
            // bitmap does not overwrite it. The super call keeps state 2, where the override would
            // reset it to 0.
            if (allMatch && picState == 2) {
                RemoteImageView.super.setImageBitmap(bitmap);
                needsReload = false;
            }

        }
    }

    public class ErrorCallbackTask implements Runnable {
        public String url;
        public RefreshLayoutHelper helper;
        public View view;
        public ImageUtils.ImageLoadListener listener;

        public ErrorCallbackTask(String url, View view, RefreshLayoutHelper failReason, ImageUtils.ImageLoadListener l) {
            this.listener = l;
            this.url = url;
            this.view = view;
            this.helper = failReason;

        }

        @Override
        public void run() {
            loading = false;
            // A missing file also notifies the view-wide PicStatusListener; other failures reach
            // only the per-request listener, and the placeholder stays.
            if (picStatusListener != null && helper != null && helper.container instanceof FileNotFoundException) {
                picStatusListener.onFileNotFound();
            }
            if (listener != null) {
                listener.onLoadFailed(url, this.view, helper);
            }

        }
    }

    private void handleVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (picState != 0) {
                // Visible again, so any pending release is cancelled.
                MainHandler.removeCallbacks2(updateRunnable);
                if (picState == 2) {
                    if (loadTask != null && loadTask.deferred) {
                        loadTask.deferred = false;
                        loadTask.run();
                    }

                    // Reloads after a release or with no image. If the deferred task above has
                    // just started, loading is already true, so no second load begins.
                    if ((getDrawable() == null || needsReload) && !TextUtils.isEmpty(imageUrl) && !loading) {
                        loadImageNow(imageUrl, pendingResId, null);
                    }
                } else if (picState == 1 && getDrawable() == null) {
                    super.setImageResource(srcResId);
                    setFlag(1);
                }
            }
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            if (picState != 0 && getDrawable() != null) {
                // release the image once the view has stayed hidden for a while
                MainHandler.removeCallbacks2(updateRunnable);
                // Any earlier pending release is removed first, so only one is queued; the delay
                // is getLatency() seconds, 10 × 1000 = 10000 ms.
                MainHandler.postDelayed2(updateRunnable, getLatency() * 1000);
            }
        }
    }

    private int getLatency() {
        return 10;
    }

    public void loadImageWithWidth(String url, int defaultResId, final int width) {
        ImageUtils.ImageLoadListener listener = null;
        // A non-null listener also bypasses the same-url skip in loadImageInternal, so every call
        // with a positive width reloads.
        if (width > 0) {
            listener = new ImageUtils.ImageLoadListener() {

                @Override
                public void onLoadFailed(String failed, View imageView, RefreshLayoutHelper failReason) {

                }

                @Override
                public void onLoadComplete(String loaded, View imageView, Bitmap loadedBitmap) {
                    if (loadedBitmap != null) {
                        View view = imageView;
                        if (view != null) {
                            int imgWidth = loadedBitmap.getWidth();
                            int imgHeight = loadedBitmap.getHeight();
                            int percent = width;

                            // Keeps the bitmap's aspect ratio at the given width: a 300×200 bitmap
                            // with width 600 gives (int)(200 × 600/300f) = 400.
                            int height = (int) (imgHeight * ((float) percent / imgWidth));
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            if (params.height != height) {
                                params.height = height;
                            }
                        }
                    }
                }
            };


        }
        loadImageInternal(url, defaultResId, listener);
    }

    /**
     * 0 means normal measuring; any other value fixes height as width × ratio.
     */
    public float ratio = 0.0F;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio != 0.0F) {

            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: width 400 with ratio 0.5 gives height 200. A width of 0 falls back to the
            // height spec's size, and spec modes are ignored.
            setMeasuredDimension(width, width > 0 ? (int) (width * ratio) : height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Drops the shown image while keeping the current state, so it can be reloaded later.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            int state = picState;
            if (state == 2) {
                if (pendingResId != 0) {
                    RemoteImageView.super.setImageResource(pendingResId);
                } else {
                    RemoteImageView.super.setImageDrawable(null);
                }
                needsReload = true;
            } else if (state == 1) {
                RemoteImageView.super.setImageDrawable(null);
            }

            setFlag(state);
        }
    };

    public void onWindowVisibility(int visibility) {
        handleVisibility(visibility);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A release still queued would otherwise run on the handler after detach.
        MainHandler.removeCallbacks2(updateRunnable);
    }

    private void setFlag(int flag) {
        this.picState = flag;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Content in state 0 is not managed, so its visibility changes are ignored.
        if (picState != 0) {
            handleVisibility(visibility);
        }

    }

    public void setPicStatus(PicStatusListener listener) {
        picStatusListener = listener;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /** Lets the drawable animate only while the view is visible. */
    @Override
    public void updateVisibility(int visibility) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setVisible(visibility == View.VISIBLE, true);
        }
    }
}
