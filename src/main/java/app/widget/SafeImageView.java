/*
 * A Fresco image view that accepts URLs, URIs or drawable resource ids and routes them all into
 * loadUriInternal. That method normalizes the fallback id, can skip reloading the URI already
 * shown, rewrites URLs through ResourceFactory.mapUrl, sets placeholder and failure images, and
 * installs a new controller. The many public load and display methods are thin aliases ending in
 * loadUrlWithFallback, loadResource or loadUrlWithListener. Rounding, corner radius, fallback id
 * and an animation flag come from XML attributes read at construction. Drawable visibility follows
 * both the view's visibility and a separate visible-to-user flag. onDraw logs the first draw once
 * and reports the first OutOfMemoryError without crashing.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.live.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.request.ImageRequest;

import java.nio.charset.StandardCharsets;

import app.anim3.PlayerListener;
import app.checklist.ResourceFactory;
import app.dialog15.DebugFlags;
import app.report.ErrorReporter;
import app.util.AppUtils;

public class SafeImageView extends DraweeView<GenericDraweeHierarchy> implements PlayerListener {

    /**
     * Tag for the one-time draw log in onDraw, built from bytes when the class loads.
     */
    public static final String logTag;
	static {
		byte[] byte0 = { -112, -98 };
		byte[] byte1 = { -41, -43 };
		byte[] byte2 = new byte[byte0.length];

		int i = 0;
		int j = 0;
		while (i < byte2.length) {
			if (j >= byte1.length)
				j = 0;
			byte2[i] = (byte) (byte0[i] ^ byte1[j]);
			j++;
			i++;
		}

		logTag = new String(byte2, StandardCharsets.UTF_8);
	}

    /**
     * Holds the last controller installed by loadUriInternal. getAnimatedDrawable2 reads this
     * field, so a controller set through setController elsewhere is not seen there.
     */
    public DraweeController controller;
    /**
     * URI last accepted by a strict load. It is stored before URL mapping, so the duplicate check
     * compares the caller's URI, not the mapped one. A fallback-only load clears it.
     */
    public Uri uri;
    /**
     * Fallback resource read from XML. onDraw's log reads it, while loads use their own fallback
     * argument instead.
     */
    public int fallbackResId;
    public int cornerRadius = 0;
    /**
     * Value 1 makes every load apply corner rounding; read from XML.
     */
    public int roundingType = 0;
    public boolean roundAsCircle;
    public boolean visibleToUser = true;
    /**
     * Passed to ImageRequestFactory.createRequestWithStaticFlag on every load, so changing it only
     * affects later loads.
     */
    public boolean closeLowPhonePlayAnimation = false;

    /**
     * Visibility 0 is View.VISIBLE. The same value both sets visibleToUser and is passed on, so
     * the drawable ends up visible only when the argument is 0.
     */
    public void onVisibilityStateChanged(int visibility) {
        this.visibleToUser = visibility == 0;
        this.updateVisibility(visibility);
    }

    public SafeImageView(Context context) {
        super(context);
        // With no attribute set, the hierarchy uses builder defaults and every attribute field
        // keeps its initializer.
        this.inflateHierarchy(context, (AttributeSet)null);
        this.readAttributes(context, (AttributeSet)null, 0);
    }

    public void loadResource(int resId) {
        // The empty URL becomes a null URI, so resId acts as the fallback and is loaded through a
        // resource URI. An id of 0 or below loads nothing.
        this.loadUrlWithListener("", resId, null, true);
    }

    public void loadResourceWithListener(int resId, ControllerListener controllerListener) {
        this.loadUrlWithListener("", resId, controllerListener, true);
    }

    public void loadUri(Uri uri, int fallbackResId, ControllerListener controllerListener, boolean entirelyStrict) {
        this.loadUriInternal(uri, fallbackResId, null, entirelyStrict, true);
    }

    public void loadUriInternal(Uri uri, int fallbackResId, ControllerListener controllerListener, boolean entirelyStrict, boolean onlyAutoPlay) {
        // Negative ids, such as the -1 that loadUrl passes, mean there is no fallback.
        if(fallbackResId<0){
            fallbackResId=0;
        }
        // A null URI with a fallback skips the duplicate check and forgets the remembered URI, so
        // a later strict load of that URI loads again.
        if(uri==null && fallbackResId!=0){
            this.uri = null;
        }else if (entirelyStrict) {
            if(uri!=null){
                // Strict mode skips reloading the same URI while the view holds a drawable, so
                // calling loadUrl twice with one URL installs only one controller. A strict call
                // with a null URI and no fallback returns here.
                if(this.uri!=null && this.uri.equals(uri) && getDrawable()!=null){
                    entirelyStrict=false;
                }else{
                    this.uri = uri;
                    entirelyStrict=true;
                }
            }else {
                entirelyStrict = false;
            }
            if(!entirelyStrict){
                return;
            }
        }
        // With neither a URI nor a fallback nothing is loaded, and the current image stays.
        if(uri!=null || fallbackResId!=0) {
            // With only a fallback, the view loads that resource itself through a URI whose path
            // is the decimal resource id.
            if (uri == null) {
                byte[] schemeBytes = {};
                byte[] schemeKey = {112, -101};
                int i = 0;
                int j = 0;
                while (i < 3) {
                    if (j >= 2) {
                        j = 0;
                    }
                    schemeBytes[i] ^= schemeKey[j];
                    i++;
                    j++;
                }
                uri = (new Uri.Builder()).scheme(new String(schemeBytes, StandardCharsets.UTF_8)).path(String.valueOf(fallbackResId)).build();
            }else {
                String url = uri.toString();
                if(!TextUtils.isEmpty(url)){
                    // The mapped URL replaces the original only when it is non-empty and
                    // different. If parsing throws, the original URI is kept.
                    String mappedUrl = ResourceFactory.mapUrl(url);
                    if(!TextUtils.isEmpty(mappedUrl) && !TextUtils.equals(url, mappedUrl)) {
                        try {
                            uri = Uri.parse(mappedUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(uri!=null){
                // The fallback serves both as the placeholder while loading and as the failure
                // image. With fallback 0 the hierarchy's existing images remain.
                if(fallbackResId!=0){
                    try {
                        GenericDraweeHierarchy hierarchy = this.getHierarchy();
                        hierarchy.setFailureImage(fallbackResId);
                        hierarchy.setPlaceholderImage(fallbackResId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Loads apply rounding only for type 1. A roundAsCircle flag on its own takes
                // effect through setImageBitmap, not here.
                if ( this.roundingType == 1) {
                    this.applyRounding();
                }
                // Any exception while building or installing the controller is printed and
                // swallowed. If it happens before setController, the previous controller stays in
                // place.
                try {
                    ImageRequest request=ImageRequestFactory.createRequestWithStaticFlag(uri,closeLowPhonePlayAnimation,null).build();
                    // Wraps the caller's listener together with this view.
                    ForwardingControllerListener listener = new ForwardingControllerListener(this, controllerListener);
                    PipelineDraweeControllerBuilder builder =  Fresco.newDraweeControllerBuilder();
                    builder.setControllerListener(listener);
                    builder.setImageRequest(request);
                    // Every public loader in this class passes true here, so animations start by
                    // themselves once ready.
                    builder.setAutoPlayAnimations(onlyAutoPlay);
                    DraweeController draweeController = builder.build();
                    this.controller=draweeController;
                    this.setController(this.controller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void loadUrl(String imageUrl) {
        this.loadUrlWithListener(imageUrl, -1, null, true);
    }

    public void loadUrlWithFallback(String imageUrl, int defaultResId) {
        this.loadUrlWithListener(imageUrl, defaultResId, null, true);
    }

    @Nullable
    public AnimatedDrawable2 getAnimatedDrawable2() {
        // Returns null until a load has installed a controller, and also when the current
        // animatable is not an AnimatedDrawable2, as with static images.
        if(this.controller==null){
            return null;
        }else {
            Animatable animatable = this.controller.getAnimatable();
            if(animatable instanceof AnimatedDrawable2) {
                return (AnimatedDrawable2)animatable;
            }else {
                return null;
            }
        }
    }

    public void loadUrlWithListener(String imageUrl, int defaultResId, ControllerListener controllerListener, boolean entirelyStrict) {
        this.loadUrlInternal(imageUrl, defaultResId, controllerListener, entirelyStrict, true);
    }

    // Other names the callers use for loadUrlWithListener and loadUrlWithFallback.
    public void displayImage(String imageUrl, int defaultResId, ControllerListener controllerListener, boolean entirelyStrict) {
        loadUrlWithListener(imageUrl, defaultResId, controllerListener, entirelyStrict);
    }

    public void loadAnimatedImage(String imageUrl, int defaultResId, ControllerListener controllerListener, boolean entirelyStrict) {
        loadUrlWithListener(imageUrl, defaultResId, controllerListener, entirelyStrict);
    }

    public void loadImage(String imageUrl, int defaultResId, ControllerListener controllerListener, boolean entirelyStrict) {
        loadUrlWithListener(imageUrl, defaultResId, controllerListener, entirelyStrict);
    }

    public void load(String imageUrl, int defaultResId, ControllerListener controllerListener, boolean entirelyStrict) {
        loadUrlWithListener(imageUrl, defaultResId, controllerListener, entirelyStrict);
    }

    public void loadUrlWithPlaceholder(String imageUrl, int defaultResId, ControllerListener controllerListener, boolean entirelyStrict) {
        loadUrlWithListener(imageUrl, defaultResId, controllerListener, entirelyStrict);
    }

    public void loadStaticImage(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void setImageUrl(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void showBadge(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void setImageRes(int resId) {
        loadResource(resId);
    }

    // Further names the callers use for a URL with its fallback resource, and for a resource.
    public void loadUrl(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void displayImage(String imageUrl) {
        // -1 is normalized to 0 in loadUriInternal, so this loads the URL with no fallback.
        displayImage(imageUrl, -1);
    }

    public void displayImage(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void loadImage(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void loadImageUrl(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void loadSource(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void loadAvatar(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void loadWithDefault(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void loadWithFallback(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void loadWithFlag(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void showImage(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void showImageUrl(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void selectTag(String imageUrl, int defaultResId) {
        loadUrlWithFallback(imageUrl, defaultResId);
    }

    public void displayResource(int resId) {
        loadResource(resId);
    }

    public void setIcon(int resId) {
        loadResource(resId);
    }

    public void setPlaceholder(int resId) {
        // Changes only the hierarchy's placeholder and starts no request. The next load with a
        // nonzero fallback overwrites it.
        getHierarchy().setPlaceholderImage(resId);
    }

    public void loadImageResource(int resId, ControllerListener controllerListener) {
        loadResourceWithListener(resId, controllerListener);
    }

    public void loadAnimatedResource(int resId, ControllerListener controllerListener) {
        loadResourceWithListener(resId, controllerListener);
    }

    public void loadUrlInternal(String imageUrl, int defaultResId, ControllerListener controllerListener, boolean entirelyStrict, boolean onlyAutoPlay) {
        // A null or empty URL becomes a null URI, which loadUriInternal treats as a resource-only
        // load or a no-op.
        Uri uri = !TextUtils.isEmpty(imageUrl) ? Uri.parse(imageUrl) : null;
        this.loadUriInternal(uri, defaultResId, controllerListener, entirelyStrict, onlyAutoPlay);
    }

    public void inflateHierarchy(Context context, AttributeSet attributeSet) {
        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = GenericDraweeHierarchyInflater.inflateBuilder(context, attributeSet);
        // A zero fade makes new images replace old ones without a cross-fade.
        genericDraweeHierarchyBuilder.setFadeDuration(0);
        this.setAspectRatio(genericDraweeHierarchyBuilder.getDesiredAspectRatio());
        // Whatever drawable the view holds at this moment becomes the placeholder.
        genericDraweeHierarchyBuilder.setPlaceholderImage(this.getDrawable());
        this.setHierarchy(genericDraweeHierarchyBuilder.build());
    }

    /**
     * Builds the same URI shape as the fallback-only branch of loadUriInternal: the scheme built
     * from bytes with the decimal resource id as path. For example, id 42 gives path "42".
     */
    public Uri resourceUri(int resourceId) {
        byte[] schemeBytes = {};
        byte[] schemeKey = {16, -52};
        int i = 0;
        int j = 0;
        while (i < schemeBytes.length) {
            if (j >= schemeKey.length) {
                j = 0;
            }
            schemeBytes[i] ^= schemeKey[j];
            i++;
            j++;
        }
        return (new Uri.Builder()).scheme(new String(schemeBytes, StandardCharsets.UTF_8)).path(String.valueOf(resourceId)).build();
    }

    public final void updateVisibility(int visibility) {
        // Without a handler the view is not attached to a window, so drawable visibility is left
        // to later calls.
        if (this.getHandler() == null) {
            return;
        }

        Drawable drawable = this.getDrawable();
        if (drawable == null) {
            return;
        }

        // Both conditions must hold, so a VISIBLE view that is marked not visible to the user
        // still hides its drawable. Passing true as the second argument makes the drawable treat
        // the change as fresh even if its state is unchanged.
        if (visibility == 0 && this.visibleToUser) {
            drawable.setVisible(true, true);
        } else {
            drawable.setVisible(false, true);
        }
    }

    public final void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray=context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.SafeImageView,defStyleAttr, 0);

        // Only attributes actually set in XML or the style are visited, so absent ones keep the
        // field initializers.
        int count = typedArray.getIndexCount();

        int i;
        for( i = 0; i < count; ++i) {
            int index=typedArray.getIndex(i);
            // Indices follow the SafeImageView styleable order. Index 3 is read, but its value is
            // not stored.
            if(index==5) {
                this.fallbackResId=typedArray.getResourceId(index, 0);
            }else if(index==0) {
                this.roundAsCircle = typedArray.getBoolean(index, false);
            }else if(index==4) {
                this.roundingType = typedArray.getInt(index, 0);
            }else if(index==3) {
                typedArray.getInt(index, 0);
            }else if(index==2){
                this.cornerRadius=typedArray.getDimensionPixelSize(index, 0);
            }else if(index==1){
                this.closeLowPhonePlayAnimation=typedArray.getBoolean(index,false);
            }
        }

        typedArray.recycle();
    }

    public boolean isAnimated() {
        AnimatedDrawable2 animatedDrawable2 = this.getAnimatedDrawable2();
        if(animatedDrawable2==null){
            return false;
        }else{
            // An animated image with a single frame counts as not animated.
            return animatedDrawable2.getFrameCount()>1;
        }
    }

    public final void applyRounding() {
        // The params are built from cornerRadius even when roundAsCircle is set. When neither type
        // 1 nor circle applies, nothing is set and the hierarchy keeps whatever rounding it
        // already had.
        RoundingParams params = RoundingParams.fromCornersRadius(this.cornerRadius);
        params.setRoundAsCircle(this.roundAsCircle);
        if ( this.roundingType == 1|| this.roundAsCircle) {
            this.getHierarchy().setRoundingParams(params);
        }
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Replaces any rounding set earlier. A later load with rounding type 1 overwrites it again
        // through applyRounding.
        RoundingParams params = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        this.getHierarchy().setRoundingParams(params);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Logs once per view, on the first draw that has a URI or fallback. The flag is set
            // even when nothing was logged, so a view that is first drawn empty never logs.
            if (!this.logged) {
                if (this.uri != null || this.fallbackResId != 0) {
                    String message = DebugFlags.stringDecoder.decode(new byte[]{}, new byte[]{-72, -42}) + this.uri +
                            DebugFlags.stringDecoder.decode(new byte[]{}, new byte[]{}) + this.fallbackResId +
                            DebugFlags.stringDecoder.decode(new byte[]{}, new byte[]{});
                    AppUtils.logWithTag(logTag, message);
                }
                this.logged = true;
            }
            super.onDraw(canvas);
        } catch (OutOfMemoryError e) {
            if (!this.oomReported) {
                StringBuilder builder = new StringBuilder();
                byte[] prefixBytes = {};
                byte[] prefixKey = {-70, 84};
                int i = 0;
                int j = 0;
                while (i < prefixBytes.length) {
                    if (j >= prefixKey.length) {
                        j = 0;
                    }
                    prefixBytes[i] ^= prefixKey[j];
                    i++;
                    j++;
                }
                builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(this.uri);
                byte[] suffixBytes = {-123};
                byte[] suffixKey = {-8, -126};
                int k = 0;
                int l = 0;
                while (k < suffixBytes.length) {
                    if (l >= suffixKey.length) {
                        l = 0;
                    }
                    suffixBytes[k] ^= suffixKey[l];
                    k++;
                    l++;
                }
                String message = builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
                ErrorReporter.report(new Throwable(message, e));
                this.oomReported = true;
            }
        }

    }

    /**
     * One-shot flags for onDraw: logged gates the draw log and oomReported gates the error report.
     * Neither is ever reset.
     */
    public boolean logged = false;
    public boolean oomReported = false;

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Keeps the drawable's visibility in step with the view's, still subject to visibleToUser.
        this.updateVisibility(visibility);
    }

    public void setCloseLowPhonePlayAnimation(boolean closeLowPhonePlayAnimation) {
        this.closeLowPhonePlayAnimation = closeLowPhonePlayAnimation;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Bypasses the pipeline: it applies rounding per the XML flags and shows the bitmap at
        // once with no fade. The controller and remembered URI stay as they were, so a later
        // strict load of that URI can be skipped.
        this.applyRounding();
        this.getHierarchy().setImage(new BitmapDrawable(bitmap), 0.0F, true);
    }

    public void setIsVisibleToUser(boolean visibleToUser) {
        // Only records the flag. It takes effect at the next visibility change or
        // onVisibilityStateChanged call.
        this.visibleToUser = visibleToUser;
    }

    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        GenericDraweeHierarchy genericDraweeHierarchy = this.getHierarchy();
        // Does nothing when no hierarchy is set.
        if (genericDraweeHierarchy != null) {
        	genericDraweeHierarchy.setActualImageScaleType(scaleType);
    	}
    }

    public SafeImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The hierarchy is inflated from the same attribute set before this view's own attributes
        // are read.
        this.inflateHierarchy(context, attributeSet);
        this.readAttributes(context, attributeSet, 0);
    }

    public SafeImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.inflateHierarchy(context, attributeSet);
        // defStyleAttr also supplies theme defaults for this view's own attributes.
        this.readAttributes(context, attributeSet, defStyleAttr);
    }
}
