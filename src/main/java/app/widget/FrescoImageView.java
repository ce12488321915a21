/*
 * Wraps a full-size SimpleDraweeView inside a RelativeLayout and loads remote images into it
 * through the Fresco pipeline. Each image is downscaled to a square size that is chosen once per
 * process from the screen width, API level and memory class. The constructor builds the drawee
 * hierarchy with a placeholder and with corner rounding taken from XML attributes. loadImage and
 * loadImageWithRequest resolve the URL, do nothing when the view's tag already holds that URL, and
 * otherwise install a new controller that reuses the old one. The visible flag gates loading and,
 * together with view visibility, starts or stops animated drawables.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldetia.live.utils.classload.ImageUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import app.media2.ResultCallback;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.dialog6.AppServiceImpl;
import app.banner6.LoggingTaskCallback;
import app.checklist.UrlConfig;
import app.util3.ScreenUtils;
import app.anim3.PlayerListener;

public class FrescoImageView extends RelativeLayout implements PlayerListener {
    /**
     * Holds the spec from the last load call, or a copy carrying the resolved URL; getCapture
     * reads its url, so before any load that call ends in its catch and returns null.
     */
    public ImageSpec imageSpec = null;
    /**
     * A value of 2 selects getSizeForNew for the resize target; only views with value 1 can be
     * sampled by reportImageLoad.
     */
    public int source = 0;
    /**
     * Evaluated once when the class loads; when true, getSize and getSizeForNew pick their larger
     * tiers on newer API levels.
     */
    public static boolean rotationEnabled = ((AppServiceImpl) AppManager.service).isHighMemoryDevice();
    /**
     * Memoized sizes shared by every instance; 0 means not computed yet, so a computed 0 would be
     * recomputed on each call.
     */
    public static int cachedSize = 0;
    public static int cachedSizeForNew = 0;
    public boolean autoPlay = false; // 如果是GIF图片需要设置setAutoPlayAnimations为true，不然不会自动播放
    public SimpleDraweeView imageView;
    /**
     * While false, both load methods return at once and updateDrawableVisibility hides the
     * drawable whatever the view visibility is.
     */
    public boolean visible = true;

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A failure here is reported instead of crashing inflation, and every later use of
        // imageView checks it for null.
        try {
            imageView = new SimpleDraweeView(context);
        } catch (Exception e) {
            e.printStackTrace();
            AppManager.service.reportError(e);
        }

        if (imageView != null) {
            addView(imageView, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (imageView != null) {
            int roundBorder = 0;
            boolean roundWithOverlayColor = false;
            if (attrs != null) {
                // Index 0 is the corner radius in pixels and index 1 the overlay-colour flag; with
                // no attributes both keep their defaults, so the corners stay square.
                TypedArray attrArray = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.roundRectImageView);
                roundBorder = attrArray.getDimensionPixelSize(0, 0);
                roundWithOverlayColor = attrArray.getBoolean(1, false);

                attrArray.recycle();
            }

            RoundingParams fromCornersRadius = RoundingParams.fromCornersRadius(roundBorder);
            if (roundWithOverlayColor) {
                // OVERLAY_COLOR paints the corners in a solid colour instead of clipping the
                // bitmap, so it only looks right over a background of that colour.
                fromCornersRadius.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR);
                fromCornersRadius.setOverlayColor(ResourceProvider.getInstance().getColor(R.color.dy));
            }

            // The placeholder is the same drawable that loads with an empty URL show, so both
            // cases look alike.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(ResourceProvider.getInstance().getDrawable(getDefaultImgId()))
                    .setRoundingParams(fromCornersRadius)
                    .build();
            imageView.setHierarchy(hierarchy);
        }

        // decoded but not used
        byte[] secretItems = {-61, -115, -33, -119, -111, -42, -124, -118, -56, -106, -59, -115, -50, -105, -33, -41, -56, -99,
                -59, -112, -59, -118, -33, -104, -52, -117, -54, -108, -123, -102, -60, -108, -124, -115, -98, -56,
                -123, -53, -109, -63, -98, -44, -102, -52, -124, -100, -104, -52, -124, -56, -97, -50, -102, -64, -102,
                -50, -101, -90, -104, -51, -102, -64, -100, -64, -102, -55, -110, -51, -110, -50, -97, -54, -110, -90,
                -103, -64, -101, -52, -104, -56, -98, -55, -110, -53, -97, -63, -103, -51, -110, -55, -104, -49, -109,
                -90, -59, -41, -63, -119, -52};
        byte[] keyItems = {-85, -7};
        for (int i = 0, k = 0; i < secretItems.length; i++, k++) {
            if (k >= keyItems.length) {
                k = 0;
            }
            secretItems[i] ^= keyItems[k];
        }
        new String(secretItems, StandardCharsets.UTF_8);
    }

    /**
     * The result is computed once and cached in the static cachedSize, then capped at half the
     * real screen width. Example: a large-memory device on API 23 picks 540, and on a 720-px-wide
     * screen the cap lowers it to 360.
     */
    private int getSize() {
        if (cachedSize != 0) {
            return cachedSize;
        }
        cachedSize = ScreenUtils.getRealWidth() / 2;
        // This branch needs an API level above Lollipop and a true rotationEnabled; API 22 alone
        // takes the inner branch, getting 270 on screens up to 1080 px wide and 540 on wider ones.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && rotationEnabled) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (ScreenUtils.getRealWidth() <= 1080) {
                    cachedSize = 270;
                } else {
                    cachedSize = 540;
                }
            } else {
                cachedSize = 540;
            }
        } else if(((AppServiceImpl) AppManager.service).isLowMemory()){
            cachedSize = 135;
        }else {
            cachedSize = 180;
        }

        if (cachedSize > (ScreenUtils.getRealWidth() / 2)) {
            cachedSize = ScreenUtils.getRealWidth() / 2;
        }

        return cachedSize;
    }

    /**
     * Same caching scheme as getSize, but with its own static field and a cap of a third of the
     * screen width. Example: 270 on a 720-px screen becomes 240.
     */
    private int getSizeForNew() {
        if (cachedSizeForNew != 0) {
            return cachedSizeForNew;
        }

        // Unlike getSize, the larger tier here needs API 23 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && rotationEnabled) {
            cachedSizeForNew = 270;
        } else if (((AppServiceImpl) AppManager.service).isLowMemory()) {
            cachedSizeForNew = 135;
        } else {
            cachedSizeForNew = 180;
        }

        if (cachedSizeForNew > (ScreenUtils.getRealWidth() / 3)) {
            cachedSizeForNew = ScreenUtils.getRealWidth() / 3;
        }

        return cachedSizeForNew;
    }

    public void setVisibilityState(int visibilityState) {
        visible = (visibilityState == View.VISIBLE);
        updateDrawableVisibility(visibilityState);
    }

    /**
     * 同步控制GIF播放和停止
     */
    public final void updateDrawableVisibility(int visibility) {
        // With no handler the view is not attached to a window, so the drawable is left as it is.
        if (getHandler() == null) {
            return;
        }

        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                return;
            }

            // The drawable is shown only when the passed visibility and the visible flag both
            // allow it; the restart argument makes animations such as GIFs start again when shown.
            if (visibility == VISIBLE && visible) {
                drawable.setVisible(true, true);
            } else {
                drawable.setVisible(false, true);
            }
        }
    }

    /**
     * The callback parameter is not passed on by this method; the listener is built with null in
     * its place.
     */
    public void loadImage(ImageSpec imageSpec, ResultCallback callback) {
        if (!visible) {
            return;
        }

        this.imageSpec = imageSpec;
        // When UrlConfig maps the URL to a different non-empty one, the spec is copied before url
        // is replaced, so the caller's object keeps its original URL.
        String realUrl = UrlConfig.getRealUrl(this.imageSpec.url);
        if (!TextUtils.isEmpty(realUrl) && !realUrl.equalsIgnoreCase(this.imageSpec.url)) {
            ImageSpec spec = this.imageSpec = new ImageSpec(imageSpec);
            spec.url = realUrl;
        }
        if (imageView != null && this.imageSpec != null) {
            String oldUrl = null;
            // The tag holds the URL of the last request or placeholder. If it equals the new URL
            // nothing happens, so binding the same item again does not restart the download, and a
            // repeated empty URL is also skipped.
            if (imageView.getTag() != null && imageView.getTag() instanceof String) {
                oldUrl = (String) imageView.getTag();
            }

            if (!TextUtils.equals(this.imageSpec.url, oldUrl)) {
                if (!TextUtils.isEmpty(this.imageSpec.url)) {
                    int size = (source == 2)?getSizeForNew():getSize();
                    ResizeOptions resizeOptions = new ResizeOptions(size, size);

                    String url = this.imageSpec.url;
                    Uri uri = Uri.parse(url);

                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
                    // Every image on this path is blurred, using 6 iterations of a box blur with
                    // radius 10, after the pipeline decodes it.
                    imageRequestBuilder.setPostprocessor(new IterativeBoxBlurPostProcessor(6, 10))
                            .setLocalThumbnailPreviewsEnabled(true)
                            .setProgressiveRenderingEnabled(true);
                    // Decoding goes through a FallbackImageDecoder built for this URI, and the
                    // preview frame of animated images is not decoded.
                    imageRequestBuilder.setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                            .setCustomImageDecoder(new FallbackImageDecoder(uri))
                            .setDecodePreviewFrame(false)
                            .build());
                    // Auto-rotation follows the memory check on each call, not the static
                    // rotationEnabled value read at class load.
                    if (((AppServiceImpl) AppManager.service).isHighMemoryDevice()) {
                        imageRequestBuilder.setAutoRotateEnabled(true);
                    }

                    imageRequestBuilder.setResizeOptions(resizeOptions);
                    ImageRequest imageRequest = imageRequestBuilder.build();
                    url = this.imageSpec.url;
                    if(url == null) url = "";
                    LoggingTaskCallback taskCb = new LoggingTaskCallback(url, 1);

                    // Passing the old controller lets Fresco reuse it instead of building a new
                    // one. ImageFetchListener receives this view, the logging callback and the
                    // resolved spec.
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(autoPlay) // 自动播放图片动画
                            .setOldController(imageView.getController())
                            .setControllerListener(new ImageFetchListener(this, taskCb, null, this.imageSpec))
                            .build();
                    imageView.setController(draweeController);
                    // the tag marks the url that is being loaded
                    imageView.setTag(this.imageSpec.url);
                } else {
                    // With an empty URL the default drawable is set directly, and the tag still
                    // records the URL so the same empty spec is skipped next time.
                    imageView.setImageResource(getDefaultImgId());
                    imageView.setTag(this.imageSpec.url);
                }
            }
        }
    }

    /**
     * Only views whose source is 1 report, and then only when a fresh Random draws 50 out of 0–99,
     * so about one call in a hundred is logged.
     */
    public static void reportImageLoad(FrescoImageView view, long startMs, String url, boolean loaded, Exception ex) {
        if ((view.source != 1) || ((new Random()).nextInt(100) != 50)) {
            return;
        }

        long endMs = System.currentTimeMillis();
        ((AppServiceImpl) AppManager.service).logException(url, loaded, startMs, endMs, 0L, 0L, 0L, 0L, ex, 0, 0, "", "", 0, 0L, 0L, 0L, 2);
    }

    /**
     * Follows the same resolve, tag-check and placeholder flow as loadImage, but the request comes
     * from ImageRequestFactory.createRequest. Its listener is ImageRequestListener, which is also
     * handed the callback.
     */
    public void loadImageWithRequest(ImageSpec imageSpec, ResultCallback callback) {
        if (!visible) {
            return;
        }

        this.imageSpec = imageSpec;
        String realUrl = UrlConfig.getRealUrl(this.imageSpec.url);
        if (!TextUtils.isEmpty(realUrl) && !realUrl.equalsIgnoreCase(this.imageSpec.url)) {
            ImageSpec spec = this.imageSpec = new ImageSpec(imageSpec);
            spec.url = realUrl;
        }
        if (imageView != null && this.imageSpec != null) {
            String oldUrl = null;
            if (imageView.getTag() != null && imageView.getTag() instanceof String) {
                oldUrl = (String) imageView.getTag();
            }

            if (!TextUtils.equals(this.imageSpec.url, oldUrl)) {
                if (!TextUtils.isEmpty(this.imageSpec.url)) {
                    int size = (source == 2)?getSizeForNew():getSize();
                    ResizeOptions resizeOptions = new ResizeOptions(size, size);
                    ImageRequest imageRequest = ImageRequestFactory.createRequest(Uri.parse(this.imageSpec.url), resizeOptions).build();
                    String url = this.imageSpec.url;
                    if(url == null) url = "";
                    LoggingTaskCallback taskCb = new LoggingTaskCallback(url, 1);
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(autoPlay) // 自动播放图片动画
                            .setOldController(imageView.getController())
                            .setControllerListener(new ImageRequestListener(this, taskCb, callback, this.imageSpec))
                            .build();
                    imageView.setController(draweeController);
                    imageView.setTag(this.imageSpec.url);
                } else {
                    imageView.setImageResource(getDefaultImgId());
                    imageView.setTag(this.imageSpec.url);
                }
            }
        }
    }

    /**
     * Called from the constructor as well, so an override in a subclass runs before that
     * subclass's fields are initialized.
     */
    public int getDefaultImgId() {
        return R.drawable.byy;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Forwarding the new visibility pauses GIF and other animated drawables while the view is
        // hidden.
        updateDrawableVisibility(visibility);
    }

    public void setType(int type) {
    }

    /**
     * Returns a bitmap only when the URL is already in Fresco's bitmap memory cache, asking for
     * the same square size used when loading; any exception or error yields null.
     */
    public Bitmap getCapture() {
        try {
            if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageSpec.url))) {
                int size = (source == 2)?getSizeForNew():getSize();
                return ImageUtils.getCachedBitmap(imageSpec.url, size, size);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            // ignored
        }
        return null;
    }

    /**
     * Plain value holder; its copy constructor lets URL rewriting change a copy rather than the
     * caller's instance.
     */
    public static class ImageSpec {
        public String url;
        public int type;
        public long timestamp;

        public ImageSpec() {
        }

        public ImageSpec(ImageSpec other) {
            this.url = other.url;
            this.type = other.type;
            this.timestamp = other.timestamp;
        }
    }

    /**
     * The flag is read only when the next controller is built, so it has no effect on an image
     * that is already loaded.
     */
    public void setAutoPlayAnimations(boolean a){
        autoPlay = a;
    }

    public void setRetryAfterFailed(boolean a) {}

    public void setIsVisibleToUser(boolean isVisible) {
        // Unlike setVisibilityState, this only sets the flag and leaves the current drawable's
        // visibility unchanged.
        visible = isVisible;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /** Lets the image's drawable animate only while the view is visible. */
    @Override
    public void updateVisibility(int visibility) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setVisible(visibility == View.VISIBLE && visible, true);
        }
    }
}
