/*
 * Draws a single-line label whose text can carry a horizontal color gradient and a bitmap that
 * sweeps across the glyphs, with a small icon after the text that fades, grows and spins. The
 * outer view group measures and places two children, an inner text view and an image view, and
 * finds them by tag rather than by index. setFlashConfig is the one entry point: it picks the
 * sweep bitmap source, font, colors and icon image, and starts an endlessly repeating animator.
 * That animator writes progress into the inner view, whose onDraw paints the gradient and sweep,
 * and sets the icon's alpha, scale and rotation. Detaching or hiding stops the animator and marks
 * the config pending; attaching or showing again reapplies the stored config.
 */
package app.flash;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import app.widget.RemoteImageView;
import app.widget.TextHelper;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.LocaleUtils;

import app.util3.ScreenUtils;

import app.flash2.FlashStyle;

import app.async.AsyncExecutors;

public class FlashTextView extends ViewGroup {
    /**
     * Static, so every constructor call overwrites it with that instance's XML text color, and the
     * value is shared by all instances.
     */
    public static int textColor = Color.BLACK;
    public RemoteImageView iconView;
    public FlashInnerTextView innerText;
    public float textSize;
    public int iconWidth;
    public int iconHeight;
    public int iconSpacing;
    public int iconTopMargin;
    public FlashStyle flashConfig;
    public int defaultTextSize;
    public int defaultIconWidth;
    public int defaultIconHeight;
    public int defaultIconSpacing;
    public int defaultIconTopMargin;
    public ValueAnimator flashAnimator;
    public boolean configPending;
    public boolean iconVisible;
    /**
     * Half of Integer.MAX_VALUE stands for no limit: it leaves room to subtract paddings without
     * overflow and still fits the size bits of a MeasureSpec.
     */
    public int maxWidth = Integer.MAX_VALUE >> 1;
    public int textMaxWidth = Integer.MAX_VALUE >> 1;

    /**
     * Both tags are set on the children in the constructor; onMeasure and onLayout pick children
     * by these tags and skip any child that carries neither.
     */
    public static final String TEXT_TAG;
    public static final String ICON_TAG;

    // 图片缓存
    public static final LruCache<Integer, SoftReference<Bitmap>> BITMAP_CACHE = new LruCache<>(5 * 1024 * 1024);

    static {
        // Each tag is rebuilt at class load by XOR-ing its bytes with a two-byte mask used in turn
        // (byte 0 with mask 0, byte 1 with mask 1, byte 2 with mask 0 again) and reading the
        // result as UTF-8.
        byte[] textTagBytes = {-86, -80, -115, -81, -124, -120, -119, -92, -104, -118, -123, -71, -101, -18, -77, -75,
                -126, -78, -119, -82, -77, -88, -119, -92, -104, -125, -104, -67, -117};
        byte[] textTagMask = {-20, -36};
        int pos = 0;
        int maskPos = 0;
        while (pos < textTagBytes.length) {
            if (maskPos >= textTagMask.length) {
                maskPos = 0;
            }
            textTagBytes[pos] ^= textTagMask[maskPos];
            pos++;
            maskPos++;
        }
        TEXT_TAG = new String(textTagBytes, StandardCharsets.UTF_8);

        byte[] iconTagBytes = {-94, 56, -123, 39, -116, 0, -127, 44, -112, 2, -115, 49, -109, 102, -69, 61, -118, 58,
                -127, 38, -69, 61, -119, 53, -125, 49, -69, 32, -123, 51};
        byte[] iconTagMask = {-28, 84};
        pos = 0;
        maskPos = 0;
        while (pos < iconTagBytes.length) {
            if (maskPos >= iconTagMask.length) {
                maskPos = 0;
            }
            iconTagBytes[pos] ^= iconTagMask[maskPos];
            pos++;
            maskPos++;
        }
        ICON_TAG = new String(iconTagBytes, StandardCharsets.UTF_8);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // 初始化默认值
        if (!isInEditMode()) {
            // These are skipped in the layout editor, where the defaults stay 0, so attributes
            // missing from the XML then fall back to zero sizes.
            defaultTextSize = ScreenUtils.toSpPixelsInt(context, 16.0F);
            defaultIconWidth = ScreenUtils.dpToPixels(context, 30.0F);
            defaultIconHeight = ScreenUtils.dpToPixels(context, 30.0F);
            // With these negative defaults the icon overlaps the last 15dp of the text and rises
            // 15dp above the top padding, so a 30dp icon adds only 15dp of width.
            defaultIconSpacing = ScreenUtils.dpToPixels(context, -15.0F);
            defaultIconTopMargin = ScreenUtils.dpToPixels(context, -15.0F);
        }

        // 获取XML属性
        TypedArray a = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.FlashTextView2, 0, 0);
        
        // getDimension already returns raw pixels, and the value is applied later with
        // COMPLEX_UNIT_PX, so no second scaling happens.
        textSize = a.getDimension(com.app.live.R.styleable.FlashTextView2_android_textSize, defaultTextSize);
        iconWidth = a.getDimensionPixelOffset(com.app.live.R.styleable.FlashTextView2_iconWidth, defaultIconWidth);
        textColor = a.getColor(com.app.live.R.styleable.FlashTextView2_android_textColor, Color.BLACK);
        iconHeight = a.getDimensionPixelOffset(com.app.live.R.styleable.FlashTextView2_iconHeight, defaultIconHeight);
        iconSpacing = a.getDimensionPixelOffset(com.app.live.R.styleable.FlashTextView2_iconSpacing, defaultIconSpacing);
        iconTopMargin = a.getDimensionPixelOffset(com.app.live.R.styleable.FlashTextView2_iconTopMargin, defaultIconTopMargin);
        String appText = a.getString(com.app.live.R.styleable.FlashTextView2_app_text);
        
        // This uses the same half-maximum default as the field, so a missing attribute leaves the
        // width unbounded.
        maxWidth = a.getDimensionPixelOffset(com.app.live.R.styleable.FlashTextView2_android_maxWidth, Integer.MAX_VALUE >> 1);
        iconVisible = a.getBoolean(com.app.live.R.styleable.FlashTextView2_iconVisible, false);
        
        a.recycle();

        // 创建子View
        innerText = new FlashInnerTextView(context, null, 0);
        // Empty or missing text leaves the inner view with no text set here.
        if (!TextUtils.isEmpty(appText)) {
            innerText.setAppText(appText);
        }
        innerText.setTextColor(textColor);
        innerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The text is kept to one line with an end ellipsis; onMeasure caps its width, so
        // overflowing text is cut off instead of wrapping.
        innerText.setMaxLines(1);
        innerText.setEllipsize(TextUtils.TruncateAt.END);
        innerText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The text is added before the icon, and onLayout relies on this child order to place the
        // icon after the text.
        innerText.setTag(TEXT_TAG);
        addView(innerText);

        // setClipChildren(false) below lets the icon draw outside this view's bounds, which
        // happens with negative spacing, a negative top margin and scaling up to 2x.
        iconView = new RemoteImageView(context, null, 0);
        iconView.setTag(ICON_TAG);
        // With iconVisible true the idle icon is GONE and takes no room in measure or layout;
        // otherwise it is INVISIBLE and still adds its width. setFlashConfig makes the same choice
        // when a config has no icon.
        iconView.setVisibility(iconVisible? View.GONE: View.INVISIBLE);
        addView(iconView);

        // 设置背景色为透明
        setBackgroundColor(Color.TRANSPARENT);
        // 预留给图标的空间
        setClipChildren(false);
    }


    /**
     * This runs when this view or any ancestor changes visibility, so hiding a parent also stops
     * the effect. Becoming visible reapplies the stored config only if stopFlash marked it
     * pending.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (flashConfig != null && configPending) {
                setFlashConfig(flashConfig);
            }
        } else {
            stopFlash();
        }
    }

    /**
     * Cancels and drops the animator and resets the inner view's sweep state. Setting
     * configPending lets onAttachedToWindow or onVisibilityChanged restart from flashConfig later.
     * Resetting the cache key hides the sweep bitmap, because onDraw draws it only while the key
     * is nonzero.
     */
    public void stopFlash() {
        configPending = true;

        if (flashAnimator != null) {
            if (flashAnimator.isRunning()) {
                flashAnimator.cancel();
            }
            flashAnimator = null;
        }

        // 重置文字动画状态
        if (innerText != null) {
            innerText.shaderDirty = false;
            innerText.progress = 0;

            // 重置缓存键
            innerText.cacheKey.set(FlashInnerTextView.NO_CACHE_KEY);
        }
    }

    // 如果主配置为空则使用备用配置
    public void setFlashConfigWithFallback(FlashStyle primaryConfig, FlashStyle fallbackConfig) {
        // A null fallback passes straight through, which clears the effect the same way
        // setFlashConfig(null) does.
        if (primaryConfig != null) {
            setFlashConfig(primaryConfig);
        } else {
            setFlashConfig(fallbackConfig);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        // In RTL the cursor starts at the right edge, inset by the start padding (the right-hand
        // padding in RTL), and moves left. The text is right-aligned and the icon sits to its
        // left.
        if (LocaleUtils.isRtlLayout()) {
            // RTL模式下从右向左布局
            int right = getMeasuredWidth() - getPaddingStart();

            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;

                if (TEXT_TAG.equals(child.getTag()) || ICON_TAG.equals(child.getTag())) {
                    if (TEXT_TAG.equals(child.getTag())) {
                        right -= child.getMeasuredWidth();
                        // The text is centered in the full measured height without subtracting
                        // padding, while the icon is positioned from the top padding.
                        int topOffset = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
                        child.layout(right, topOffset, right + child.getMeasuredWidth(),
                                topOffset + child.getMeasuredHeight());
                    } else if (ICON_TAG.equals(child.getTag())) {
                        // 为图标留出空间
                        right -= child.getMeasuredWidth();
                        // The icon's right edge lands iconSpacing to the left of the text's left
                        // edge, so the negative default spacing overlaps the text, mirroring the
                        // LTR branch.
                        right -= iconSpacing; // 添加间距
                        child.layout(right, getPaddingTop() + iconTopMargin, right + child.getMeasuredWidth(),
                                getPaddingTop() + iconTopMargin + child.getMeasuredHeight());
                    }
                }
            }
        } else {
            // 从左向右布局
            int left = getPaddingStart();

            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;

                if (TEXT_TAG.equals(child.getTag()) || ICON_TAG.equals(child.getTag())) {
                    if (TEXT_TAG.equals(child.getTag())) {
                        int topOffset = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
                        child.layout(left, topOffset, left + child.getMeasuredWidth(),
                                topOffset + child.getMeasuredHeight());
                        left += child.getMeasuredWidth();
                    } else if (ICON_TAG.equals(child.getTag())) {
                        // 为图标留出空间
                        left += iconSpacing; // 添加间距
                        // The icon's top is paddingTop plus iconTopMargin, so the default -15dp
                        // margin lifts it above the content area.
                        child.layout(left, getPaddingTop() + iconTopMargin, left + child.getMeasuredWidth(),
                                getPaddingTop() + iconTopMargin + child.getMeasuredHeight());
                        left += child.getMeasuredWidth();
                    }
                }
            }
        }
    }

    /**
     * Width adds the start and end padding, the text's measured width and max(0, iconSpacing +
     * icon width). Height is padding plus the text height only, so the icon never makes the view
     * taller.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom();
        int width = getPaddingStart() + getPaddingEnd();
        final int count = getChildCount();


        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (TEXT_TAG.equals(child.getTag()) || ICON_TAG.equals(child.getTag())) {
                if (TEXT_TAG.equals(child.getTag())) {
                    // This is the room reserved beside the text for the icon. It is clamped at 0
                    // so that a spacing more negative than the icon width never raises the text's
                    // limit.
                    int iconHeightMeasureSpecAndSpace = 0;
                    if (iconView != null && iconView.getVisibility() != GONE) {
                        iconHeightMeasureSpecAndSpace = iconSpacing + iconWidth;
                        if (iconHeightMeasureSpecAndSpace <= 0) {
                            iconHeightMeasureSpecAndSpace = 0;
                        }
                    }
                    // Example: available 300px, paddings 10 and 10, iconWidth 90, iconSpacing -45
                    // gives a reserve of 45, so the text may use at most 300-20-45 = 235px. The
                    // next line caps it further by maxWidth minus the same paddings and reserve,
                    // and by textMaxWidth.
                    int childMaxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingStart() - getPaddingEnd() - iconHeightMeasureSpecAndSpace ;
                    childMaxWidth = Math.min(Math.min((maxWidth - getPaddingStart() - getPaddingEnd() - iconHeightMeasureSpecAndSpace), childMaxWidth), textMaxWidth);
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.AT_MOST);
                    // The height limit is effectively unbounded, so the single-line text takes its
                    // natural height.
                    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);

                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                    width += child.getMeasuredWidth();
                    height = Math.max(height, getPaddingTop() + child.getMeasuredHeight() + getPaddingBottom());
                } else if (ICON_TAG.equals(child.getTag())) {
                    // The icon always gets exactly iconWidth by iconHeight, whatever the parent's
                    // specs say.
                    child.measure(
                            MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY)
                    );
                    // The conditional covers the whole added amount: width grows by iconSpacing
                    // plus the icon width when that sum is positive, and by 0 otherwise.
                    width += iconSpacing + child.getMeasuredWidth() > 0 ? iconSpacing + child.getMeasuredWidth() : 0;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Applies a style from scratch: it stops the previous animation, loads the sweep bitmap, sets
     * font and color, prepares the icon, starts a new animator whose kind depends on the config's
     * sources, and requests layout. A null config clears the effect and leaves no animator
     * running.
     */
    public void setFlashConfig(FlashStyle config) {
        this.flashConfig = config;
        // stopFlash sets configPending, so it is cleared right after; the config stays live until
        // the next detach or hide.
        stopFlash();
        configPending = false;
        innerText.flashConfig = config;

        // 异步加载图标
        if (config != null &&
                (config.iconRes != 0 || !TextUtils.isEmpty(config.lightUrl))) {

            // A resource id takes priority over lightUrl when both are set.
            if (config.iconRes != 0) {
                // The key prefix is built with the same repeating two-byte XOR as the tags.
                // Resource keys and URL keys use different prefixes, so an id and a URL with the
                // same text hash differently.
                byte[] prefixBytes = {54, -39, 55, -122};
                byte[] prefixMask = {68, -68};
                int pos = 0;
                int maskPos = 0;
                while (pos < 4) {
                    if (maskPos >= 2) {
                        maskPos = 0;
                    }
                    prefixBytes[pos] ^= prefixMask[maskPos];
                    pos++;
                    maskPos++;
                }
                int hash = (new String(prefixBytes, StandardCharsets.UTF_8) + config.iconRes).hashCode();
                // The key is stored before the lookup or load. The loaders' completion files the
                // bitmap in BITMAP_CACHE under whatever key the view holds when they finish, and
                // onDraw draws the sweep only while the key is nonzero.
                innerText.cacheKey.set(hash);

                // A cache hit is used at once. A miss hands decoding to AsyncExecutors, and the
                // result comes back through CacheBitmapSetter posted to the view.
                Bitmap cachedBitmap = innerText.getCachedBitmap(hash);
                if (cachedBitmap != null) {
                    // 使用缓存的Bitmap
                    innerText.starBitmap = cachedBitmap;
                    innerText.invalidate();
                } else {
                    // 使用资源ID的异步加载
                    AsyncExecutors.execute2(new BitmapDecodeTask(innerText, innerText.flashConfig.iconRes));
                }
            } else if (!TextUtils.isEmpty(config.lightUrl)) {
                byte[] prefixBytes = {38, -14, 63, -70};
                byte[] prefixMask = {83, -128};
                int pos = 0;
                int maskPos = 0;
                while (pos < 4) {
                    if (maskPos >= 2) {
                        maskPos = 0;
                    }
                    prefixBytes[pos] ^= prefixMask[maskPos];
                    pos++;
                    maskPos++;
                }
                // Same keying and cache path as the resource branch; on a miss the bitmap is
                // loaded from the URL and delivered through ImageLoadCallback.
                int hash = (new String(prefixBytes, StandardCharsets.UTF_8) + config.lightUrl).hashCode();
                innerText.cacheKey.set(hash);

                Bitmap cachedBitmap = innerText.getCachedBitmap(hash);
                if (cachedBitmap != null) {
                    // 使用缓存的Bitmap
                    innerText.starBitmap = cachedBitmap;
                    innerText.invalidate();
                } else {
                    // 使用URL的异步加载
                    CommonsSDK.loadBitmap(innerText.flashConfig.lightUrl, new ImageLoadCallback(innerText));
                }
            }
        } else {
            // With no sweep source, key 0 keeps onDraw from drawing any sweep bitmap.
            innerText.cacheKey.set(FlashInnerTextView.NO_CACHE_KEY);
        }

        if (config == null) {
            innerText.invalidate();
        } else {
            // 字体和文本颜色设置
            if (config.animated) {
                // Animated styles use one bundled font in bold, static styles another in normal
                // weight.
                innerText.setTypeface(ResourcesCompat.getFont(innerText.getContext(), R.font.h), Typeface.BOLD);
            } else {
                innerText.setTypeface(ResourcesCompat.getFont(innerText.getContext(), R.font.i), Typeface.NORMAL);
            }

            // Exactly one color becomes the plain text color. Two or more are drawn as a gradient
            // in onDraw, triggered by shaderDirty below. A null or empty array leaves the text
            // color unchanged.
            if (config.colors != null && config.colors.length == 1) {
                innerText.setTextColor(config.colors[0]);
            }

            // This forces the inner onDraw to rebuild its gradient even when the size has not
            // changed.
            innerText.shaderDirty = true;
            innerText.invalidate();
        }

        // 设置图标
        if (config == null ||
                (config.fallbackRes == 0 && TextUtils.isEmpty(config.starUrl))) {
            iconView.setVisibility(iconVisible? GONE: INVISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // The icon is shown but fully transparent, with its transforms reset. Only the
            // animator raises its alpha, so it stays unseen until setFlashStarAnimProgress runs.
            iconView.setAlpha(0f);
            iconView.setScaleX(1f);
            iconView.setScaleY(1f);
            iconView.setRotation(0f);
        }

        // 取消之前的动画
        if (flashAnimator != null) {
            if (flashAnimator.isRunning()) {
                flashAnimator.cancel();
            }
            flashAnimator = null;
        }

        // 重新设置动画
        int type = 0; // 0: 无动画, 1: 纯文字动画, 2: 图标动画, 3: 混合动画
        long duration = 0;

        if (config != null) {
            // Type 3 needs both a sweep source (iconRes or lightUrl) and an icon source
            // (fallbackRes or starUrl). Type 1 has only the sweep and type 2 only the icon. Type 0
            // leaves duration at 0, so no animator is created.
            if ((config.iconRes != 0 || !TextUtils.isEmpty(config.lightUrl)) &&
                    (config.fallbackRes != 0 || !TextUtils.isEmpty(config.starUrl))) {
                type = 3;
            } else if (config.iconRes != 0 || !TextUtils.isEmpty(config.lightUrl)) {
                type = 1;
            } else if (config.fallbackRes != 0 || !TextUtils.isEmpty(config.starUrl)) {
                type = 2;
            }
        }

        if (type == 3 || type == 2) {
            // Types with an icon run 2500 ms per cycle; sweep-only runs 2000 ms.
            duration = 2500;
        } else if (type == 1) {
            duration = 2000;
        }

        if (duration > 0) {
            // Each cycle runs from 0 to 1 and repeats until stopFlash or the next setFlashConfig
            // cancels it. Type and duration are captured as finals for the listener.
            flashAnimator = ValueAnimator.ofFloat(0f, 1f);
            final int safeType = type;
            final long safeDuration = duration;
            flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    updateFlashAnimation(safeType, safeDuration, animation);
                }
            });

            flashAnimator.setDuration(duration);
            flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            flashAnimator.start();
        }

        // The icon image prefers fallbackRes over starUrl, matching the visibility rule above;
        // with neither, the drawable is cleared.
        if (config == null ||
                (config.fallbackRes == 0 && TextUtils.isEmpty(config.starUrl))) {
            iconView.setImageDrawable(null);
        } else if (config.fallbackRes != 0) {
            // 使用加载方法加载图片
            iconView.setImageResource(config.fallbackRes);
        } else if (!TextUtils.isEmpty(config.starUrl)) {
            // 使用loadImage方法加载图片
            iconView.loadImage(config.starUrl, 0);
        }

        // 重新布局
        requestLayout();
    }

    /**
     * Maps the animator's 0..1 value onto the sweep position and the icon's phase for the chosen
     * type.
     */
    private void updateFlashAnimation(int type, long duration, ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();

        // Type 3 always runs 2500 ms, so textProgress is 1 and the text sweep follows the animator
        // directly. The icon waits out the first 500/2500 = 0.2, then plays its full 0..1 phase
        // over the remaining 0.8. Example: a value of 0.6 gives an icon phase of (0.6 - 0.2) / 0.8
        // = 0.5.
        if (type == 3) {
            // 复合动画：文字和图标都动
            float textProgress = (float) (2500.0 / duration);
            if (progress >= textProgress) {
                innerText.progress = 1f;
                innerText.invalidate();
            } else {
                innerText.progress = progress / textProgress;
                innerText.invalidate();
            }

            float starProgress = (float) (500.0 / duration);
            if (progress >= starProgress) {
                setFlashStarAnimProgress((progress - starProgress) / (1 - starProgress));
            } else {
                setFlashStarAnimProgress(0);
            }
            invalidate();
        } else if (type == 1) {
            // 只有文字动画
            innerText.progress = progress;
            innerText.invalidate();
            invalidate();
        } else if (type == 2) {
            // 只有图标动画
            setFlashStarAnimProgress(progress);
            invalidate();
        }
    }

    /**
     * This acts only while the icon is VISIBLE, which setFlashConfig ensures only when the config
     * has an icon source.
     */
    private void setFlashStarAnimProgress(float progress) {
        // 仅在图标可见时更新动画
        if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
            float animProgress;
            // A triangle envelope: it rises from 0 to 1 over the first 70% and falls back over the
            // last 30%. Example: 0.35 gives 0.5, 0.7 gives 1, and 0.85 gives (1 - 0.85) / 0.3 =
            // 0.5.
            if (progress <= 0.7f) {
                animProgress = progress / 0.7f;
            } else {
                animProgress = (1 - progress) / 0.3f;
            }
            iconView.setAlpha(animProgress);
            // Scale is twice the envelope, peaking at 2x at phase 0.7.
            iconView.setScaleX(animProgress * 2);
            iconView.setScaleY(animProgress * 2);
            // One full counter-clockwise turn per phase, independent of the envelope.
            iconView.setRotation(progress * -360f);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlash();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an effect that a previous detach stopped; a config that was never stopped is
        // not reapplied.
        if (flashConfig != null && configPending) {
            setFlashConfig(flashConfig);
        }
    }

    /**
     * Inner text view that holds the sweep progress, gradient paint and sweep bitmap. The outer
     * view writes these fields and invalidates, and onDraw reads them.
     */
    public static class FlashInnerTextView extends LMAppCompatTextView {
        public FlashStyle flashConfig;
        /**
         * Sweep position, from 0 (bitmap entirely before the text) to 1 (entirely past it).
         */
        public float progress;
        /**
         * setFlashConfig sets this to force one gradient rebuild, and onDraw clears it.
         */
        public boolean shaderDirty;
        public Paint gradientPaint;
        /**
         * Set from the cache or by the loader callbacks. stopFlash keeps it, so only the cache key
         * decides whether it is drawn.
         */
        public Bitmap starBitmap;
        public Paint starPaint;
        /**
         * Key 0 means no sweep: onDraw skips the bitmap while cacheKey holds it. The loader
         * callbacks read the key when their results arrive.
         */
        public static final int NO_CACHE_KEY = 0;
        public AtomicInteger cacheKey = new AtomicInteger(NO_CACHE_KEY);
        public RectF bounds;
        /**
         * The attrs argument is ignored, so the view is always built without XML attributes.
         */
        public FlashInnerTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, null, defStyleAttr);
            // 使用硬件层绘制
            setLayerType(LAYER_TYPE_HARDWARE, null);
            // The hardware layer set above gives this view its own offscreen buffer. The SRC_ATOP
            // paints therefore combine with the text's pixels, not with whatever lies behind the
            // view.
            starPaint = new Paint();
            starPaint.setAntiAlias(true);
            // SRC_ATOP keeps the destination alpha, so the sweep bitmap shows only where glyphs
            // are already drawn.
            starPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();

            // 重置状态
            shaderDirty = false;
            // Same reset as stopFlash; the sweep stays hidden until setFlashConfig assigns a new
            // key.
            progress = 0;

            // 重置缓存键
            cacheKey.set(NO_CACHE_KEY);
        }

        // 从缓存获取Bitmap
        public Bitmap getCachedBitmap(int hash) {
            // Returns null when the key is absent, when the soft reference was cleared under
            // memory pressure, or when the bitmap was recycled.
            SoftReference<Bitmap> ref = BITMAP_CACHE.get(hash);
            if (ref != null) {
                Bitmap bitmap = ref.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
            }
            return null;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Fewer than two colors means no gradient; setFlashConfig applies a single color as
            // the text color instead.
            if (flashConfig == null || flashConfig.colors == null || flashConfig.colors.length < 2) {
                gradientPaint = null;
            } else if (getMeasuredWidth() != 0 && getMeasuredHeight() != 0) {
                boolean needUpdate = false;
                if (bounds != null) {
                    // The shader is rebuilt only on the first draw, on a size change, or when
                    // shaderDirty is set, not on every frame.
                    if (bounds.width() != getMeasuredWidth() || bounds.height() != getMeasuredHeight() || shaderDirty) {
                        needUpdate = true;
                    }
                } else {
                    needUpdate = true;
                }

                if (needUpdate) {
                    shaderDirty = false;
                    if (bounds == null) {
                        bounds = new RectF();
                    }
                    bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

                    final int colorLen = flashConfig.colors.length;

                    gradientPaint = new Paint();
                    gradientPaint.setAntiAlias(true);
                    // SRC_ATOP limits the full-size rect drawn below to the text's pixels, so the
                    // gradient recolors the glyphs.
                    gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

                    // The shader gets its own array, separate from flashConfig.colors.
                    final int[] safeColors = new int[flashConfig.colors.length];
                    for (int i = 0; i < colorLen; i++) {
                        safeColors[i] = flashConfig.colors[i];
                    }

                    // Start and end share one y, so the gradient runs horizontally from the left
                    // edge to the right edge. Null positions spread the colors evenly.
                    LinearGradient gradient = new LinearGradient(
                            bounds.left, TextHelper.computeHeightRatio(bounds, 2f, bounds.top),
                            bounds.right, TextHelper.computeHeightRatio(bounds, 2f, bounds.top),
                            safeColors,
                            null,
                            Shader.TileMode.CLAMP);
                    gradientPaint.setShader(gradient);
                }
            } else {
                gradientPaint = null;
            }

            // On a zero-size view or with fewer than two colors, only the plain text is drawn
            // here.
            boolean shouldDraw = gradientPaint != null && bounds != null;

            if (shouldDraw) {
                canvas.drawRect(bounds, gradientPaint);
            }

            // 有缓存键且图片已加载时绘制扫光图片
            if (cacheKey.get() != NO_CACHE_KEY && starBitmap != null) {
                canvas.save();
                // The bitmap is scaled to the view's height, keeping its aspect ratio. For
                // example, a 60px-high bitmap in a 30px view gets a scale of 0.5.
                float scale = (float) getMeasuredHeight() / starBitmap.getHeight();
                int scaledWidth = (int) (starBitmap.getWidth() * scale);

                if (LocaleUtils.isRtlLayout()) {
                    // RTL runs the sweep from right to left: at progress 0 the bitmap's left edge
                    // is at the view's right edge, and at 1 it is at -scaledWidth, fully off the
                    // left.
                    canvas.translate(getMeasuredWidth() - (getMeasuredWidth() + scaledWidth) * progress, 0);
                } else {
                    // At 0 the bitmap sits just left of the view and at 1 just past its right
                    // edge. Example: width 200, scaled width 40, progress 0.5 gives x = -40 + 240
                    // * 0.5 = 80.
                    canvas.translate(-scaledWidth + (getMeasuredWidth() + scaledWidth) * progress, 0);
                }

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // save and restore keep this translation from affecting later drawing.
                canvas.drawBitmap(starBitmap, matrix, starPaint);
                canvas.restore();
            }
        }
    }

    /**
     * A null method is ignored, keeping the current one.
     */
    public final void setMovementMethod(MovementMethod movement) {
        if (movement != null) {
            innerText.setMovementMethod(movement);
        }
    }

    public void setText(@StringRes int resId) {
        innerText.setAppText(resId);
    }

    /**
     * onMeasure caps the text by textMaxWidth, so a new layout pass is needed.
     */
    public void setTextMaxWidth(int width){
        this.textMaxWidth = width;
        requestLayout();
    }

    /**
     * Unlike the constructor's pixel size, this value is in scaled sp.
     */
    public void setTextSize(float textSize) {
        innerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
    /**
     * Java overload resolution sends String arguments to setText(String), which calls setAppText.
     * This overload receives other CharSequences, such as spanned text, and uses the plain
     * TextView setText.
     */
    public void setText(CharSequence s) {
        innerText.setText(s);
    }
    public void setText(String s) {
        innerText.setAppText(s);
    }
}
