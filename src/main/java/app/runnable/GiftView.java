/*
 * Per-slot view holder for one gift. The constructor uses the slot id to find or create a flying
 * SafeImageView in the bottom layout and a Fresco SimpleDraweeView overlay in the top layout, then
 * starts loading the gift image. The animation listeners share its two atomic flags and its rects:
 * animating covers the fly animation, and playing guards the single overlay. Missing input leaves
 * the views and giftInfo null, so callers check isReady and hasValidRects first.
 */
package app.runnable;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gift.data.GiftData;
import app.widget.SafeImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.plusme.live.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class GiftView {
    /**
     * Cleared by AnimationEndListener when the fly animation ends.
     */
    public final AtomicBoolean animating = new AtomicBoolean(false);
    /**
     * Claimed with compareAndSet by AnimationEndListener and released by
     * AnimationFinishListener.onFinished.
     */
    public final AtomicBoolean playing = new AtomicBoolean(false);
    public SafeImageView giftView;
    public SimpleDraweeView imageView;

    public Context context;

    public GiftInfo info;
    /**
     * Holds the same GiftData as giftData, set only once the constructor passes its input checks;
     * isReady treats null as not ready.
     */
    @Nullable
    public GiftData giftInfo;

    public GiftData giftData;
    /**
     * Position and size of the overlay; it must be non-empty for hasValidRects.
     */
    @Nullable
    public Rect targetRect;
    /**
     * Its top-left is where the flying view is put back after the fly animation.
     */
    @Nullable
    public Rect visibleRect;

    public GiftView(
            @NonNull SlotEntry slot,
            @NonNull GiftInfo info,
            ViewGroup inflatedView,
            @Nullable ViewGroup topLayout,
            @Nullable ViewGroup bottomLayout) {
        this.info = info;
        final GiftData data = info.getState();
        // Returns early when any layout or context is missing or soundUrl is empty. info is
        // already set, but context, the views and giftInfo stay null.
        if (inflatedView == null
                || inflatedView.getContext() == null
                || topLayout == null
                || bottomLayout == null
                || TextUtils.isEmpty(data.soundUrl)) {
            return;
        }

        this.context = inflatedView.getContext();
        this.giftInfo = data;
        this.giftData = data;
        // Slots 1 and 2 each have their own view ids. Any other slot id leaves both views null, so
        // isReady returns false.
        if (slot.slotId == 1) {
            this.giftView = getOrCreateGiftView(bottomLayout, R.id.cjt);
            this.imageView = getOrCreateImageView(topLayout, R.id.cjw);
        } else if (slot.slotId == 2) {
            this.giftView = getOrCreateGiftView(bottomLayout, R.id.cju);
            this.imageView = getOrCreateImageView(topLayout, R.id.cjx);
        }

        if (!isReady()) {
            return;
        }

        // Loads soundUrl into the flying view, passing R.drawable.bql as the loader's fallback
        // resource.
        this.giftView.loadUrlWithFallback(TextUtils.isEmpty(data.soundUrl) ? giftInfo.fallbackUrl : data.soundUrl, R.drawable.bql);
    }

    @Nullable
    public SafeImageView getOrCreateGiftView(ViewGroup container, @IdRes int resId) {
        SafeImageView view = container.findViewById(resId);
        if (view == null && context != null) {
            view = new SafeImageView(context);
            view.setId(resId);
            view.setVisibility(View.GONE);
            container.addView(view);
        }

        return view;
    }

    @Nullable
    public SimpleDraweeView getOrCreateImageView(ViewGroup container, @IdRes int resId) {
        SimpleDraweeView view = container.findViewById(resId);
        if (view == null && context != null) {
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(context.getResources())
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            view = new SimpleDraweeView(context);
            view.setHierarchy(builder.build());
            view.setId(resId);
            view.setVisibility(View.GONE);
            container.addView(view);
        }

        return view;
    }

    /**
     * Returns false when the tag is null or not a String, otherwise requires an exact match.
     * imageView must be non-null, so callers need isReady first.
     */
    public boolean isTagged(String url) {
        if (!(imageView.getTag() instanceof String)) {
            return false;
        }
        final String tag = (String) imageView.getTag();
        return tag.equals(url);
    }

    /**
     * Both rects must exist and have positive width and height.
     */
    public final boolean hasValidRects() {
        return visibleRect != null
                && targetRect != null
                && visibleRect.width() > 0
                && visibleRect.height() > 0
                && targetRect.width() > 0
                && targetRect.height() > 0;
    }

    public final boolean isReady() {
        return this.giftView != null && this.imageView != null && this.giftInfo != null;
    }
}
