/*
 * Draws a bitmap in one of several shapes chosen by a LoadingImageView config: a circle with up to
 * two colored rings and a corner badge, a rectangle with corner wedges cut away, a centered
 * rounded square, or a layer dimmed while pressed. onMeasure caches the size that the circle and
 * corner branches need. updatePadding turns the same ring colors into extra start padding. The
 * badge bitmap comes from a resource, a one-off URL load, or the LoadCallback and RetryTask chain.
 * With clipRound set, hiding the view schedules showErrorState, and showing it again reloads
 * imageUrl or pendingResId.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.query.RefreshLayoutHelper;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.dialog15.DebugFlags;
import app.res.ResourceProvider;
import app.session.UserProfile;
import app.text.TextBuilder;
import app.util3.ScreenUtils;

import com.beldetia.live.utils.classload.ImageUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Objects;

/**
 * 自定义控件
 */
public final class ShapeImageView extends AnchorView {

    public Context context;

    /**
     * Null unless attrs were given outside edit mode or setImageData was called; while null,
     * onDraw falls back to plain ImageView drawing and most setters do nothing.
     */
    public LoadingImageView config;

    /**
     * Bound to the main looper, so reloadRunnable always runs on the UI thread whichever thread
     * posts it.
     */
    public final Handler mainHandler;
    /**
     * Created once and reused on every draw; SRC_IN keeps image pixels only where a mask was
     * drawn, XOR cancels image pixels against the corner wedges.
     */
    public final PorterDuffXfermode srcInXfermode;
    public final PorterDuffXfermode xorXfermode;
    /**
     * Pixels in one dp, added to the badge offset in the circle branch.
     */
    public final int onePxDp;

    /**
     * Badge bitmap; only the gradientEnabled circle branch of onDraw draws it.
     */
    public BitmapDrawable labelDrawable = null;

    /**
     * Copied from the measured size in onMeasure and zero until then; the circle branch draws
     * nothing and the corner branch falls back to the default while either is zero.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    /**
     * Extra start padding added by updatePadding; once it is nonzero, later updatePadding calls
     * return at once, so the inset is never added twice.
     */
    public int paddingInset = 0;

    // Set by every onDraw call.
    public boolean hasDrawn = false;

    /**
     * Set to 1 by showErrorState and back to 0 after onVisibilityChanged has reloaded a visible
     * view.
     */
    public byte loadState = 0; // 0: idle, 1: needs reload

    /**
     * Last alpha passed to setAlpha, reapplied after each new bitmap or positive resource id;
     * setSelected also goes through setAlpha, so it overwrites this value.
     */
    public float baseAlpha = 1.0F;

    /**
     * When true, the corner branch of onDraw applies toScaleType while any corner radius is set
     * and fromScaleType when all are zero.
     */
    public boolean scaleTypeSwapped = false;
    public ScaleType fromScaleType;
    public ScaleType toScaleType;

    /**
     * Scratch rectangles and path reused by onDraw so that no objects are allocated per frame.
     */
    public final RectF imageBounds = new RectF(0, 0, 0, 0);
    public final RectF clipRect = new RectF(0, 0, 0, 0);
    public final RectF arcRect = new RectF(0, 0, 0, 0);
    public final Path clipPath = new Path();
    /**
     * Zero, used in the border checks as the "no color" value and elsewhere simply as the
     * coordinate 0 or a fully transparent ARGB.
     */
    public final static int INVALID_FLAG = 0;

    public ShapeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        this.xorXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        this.onePxDp = ScreenUtils.dpToPixels(AppManager.application, 1.0F);

        // Decodes an XOR-obfuscated string; the result is not used
        byte[] encoded = {-52, -103};
        byte[] key = {-118, -42};
        int index = 0;
        int keyIndex = 0;
        while (index < 2) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);

        this.context = context;

        // Config is only read from XML attributes outside the layout editor; a view created in
        // code keeps config null until setImageData.
        if (attrs != null && !isInEditMode()) {
            this.config = new LoadingImageView(context, attrs);

            // Sets the ring inset as padding before the first layout and mirrors the view when
            // config.scaleType is 2 in a right-to-left locale.
            updatePadding();
            updateRtlRotation();

            // A configured label starts a badge load of config.getText() followed by the label,
            // with 3 retries; LoadCallback stores the result as labelDrawable.
            if (this.config != null && !TextUtils.isEmpty(this.config.label)) {
                loadWithRetry(this.config.getText(), this.config.label, 3);
            }
        }

        // The layout editor gets a platform drawable, since no config or network load runs there.
        if (isInEditMode()) {
            this.srcResId = android.R.drawable.btn_default;
        }
    }

    /**
     * A null argument is replaced by the current scale type. If the two resolved types match, that
     * type is applied now and no swap is kept. Example: current FIT_XY, from null, to CENTER_CROP
     * gives from FIT_XY, to CENTER_CROP and scaleTypeSwapped true, so onDraw switches between
     * them.
     */
    public void setScaleTypeWithRestore(ImageView.ScaleType fromScaleType, ImageView.ScaleType toScaleType) {
        if (fromScaleType == toScaleType && fromScaleType == getScaleType()) {
            this.scaleTypeSwapped = false;
        } else {
            if (fromScaleType == null) {
                fromScaleType = getScaleType();
            }
            if (toScaleType == null) {
                toScaleType = getScaleType();
            }
            if (fromScaleType == toScaleType) {
                setScaleType(fromScaleType);
                this.scaleTypeSwapped = false;
            } else {
                this.fromScaleType = fromScaleType;
                this.toScaleType = toScaleType;
                this.scaleTypeSwapped = true;
            }
        }
    }

    /**
     * Returns null for any drawable that is not a BitmapDrawable, which makes onDraw use the
     * default drawing.
     */
    private BitmapDrawable getBitmapDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }


    public void loadImageFromUrl(String url, int resId) {
        loadImage(url, resId);
    }

    public void setAvatar(String url, int placeholderResId) {
        loadImage(url, placeholderResId);
    }

    /**
     * With invalidate false, the new badge only appears on the next redraw triggered elsewhere.
     */
    public void setLabelDrawable(BitmapDrawable drawable, boolean invalidate) {
        this.labelDrawable = drawable;
        if (invalidate) {
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With the oval flag set, every attach forces the view visible again.
        if (this.config != null && this.config.oval) {
            this.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.config != null && this.config.autoScale) {
            clearAnimation();
        }

        // Cancels the delayed reloadRunnable and shows the placeholder at once, leaving loadState
        // 1 so the next visible change reloads the image.
        if (this.config != null && this.mainHandler != null && this.config.clipRound) {
            this.mainHandler.removeCallbacks(this.reloadRunnable);
            showErrorState();
        }
    }

    /**
     * The first set flag decides the drawing, in the order showBorder, showShadow,
     * gradientEnabled, flatEnd, selected; later flags are ignored, and with none set the default
     * drawing runs unless shadow is set.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Set before every early return, so it is true even when nothing is drawn.
        hasDrawn = true;
        if (this.config == null) {
            super.onDraw(canvas);
            return;
        }

        BitmapDrawable drawable = getBitmapDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }

        // A bitmap rejected by validateBitmap draws nothing at all, not even the default.
        if (!validateBitmap(bitmap)) {
            return;
        }

        Paint bitmapPaint;

        // Copies bitmap pixels 1:1 with the same source and destination rectangle, ignoring the
        // image matrix and scale type.
        if (this.config.showBorder) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Rect rect = this.config.bounds;
            if (getHeight() > 0) {
                // With INVALID_FLAG at 0 the top edge equals the view height, so only bitmap rows
                // below it are copied. Example: view height 60, bitmap 200x100 copies rows 60 to
                // 100 in place.
                rect.set(INVALID_FLAG, Math.max(INVALID_FLAG, getHeight() - INVALID_FLAG), width, height);
            } else {
                rect.set(INVALID_FLAG, INVALID_FLAG, width, height);
            }
            canvas.drawBitmap(bitmap, rect, rect, drawable.getPaint());
            return;
        }

        if (this.config.showShadow) {
            RectF rect = this.config.rect;
            rect.set(INVALID_FLAG, INVALID_FLAG, getWidth(), getHeight());
            // setPressed invalidates in this mode, so the layer alpha follows the press state.
            int alpha = isPressed() ? this.config.dimAlpha : this.config.maxAlpha;
            canvas.saveLayerAlpha(rect, alpha);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }

        int radius;
        // Rings depend on which colors are nonzero. Both set: outer borderColor ring, inner
        // backgroundColor ring, image radius two border widths in. Only one set: one ring of that
        // color, radius one border width in. Neither: radius is half the shorter side. Example:
        // 100x80, borderWidth 4, both colors gives rings of 40 and 36 and radius 32.
        if (this.config.gradientEnabled) {
            if (this.viewHeight <= 0 || this.viewWidth <= 0) {
                return;
            }
            setBackground(null);
            // The drawable's own paint, so the color, style and xfermode set here also affect how
            // super.onDraw draws the bitmap; this is why the xfermode is restored afterwards.
            bitmapPaint = drawable.getPaint();
            if (this.config.backgroundColor == INVALID_FLAG || this.config.borderColor == INVALID_FLAG) {
                if (this.config.backgroundColor == INVALID_FLAG || this.config.borderColor != INVALID_FLAG) {
                    if (this.config.backgroundColor != INVALID_FLAG || this.config.borderColor == INVALID_FLAG) {
                        radius = Math.min(this.viewWidth, this.viewHeight) / 2;
                    } else {
                        radius = Math.min(this.viewWidth, this.viewHeight) / 2 - this.config.borderWidth;
                        drawCircleBorder(canvas, radius + this.config.borderWidth, this.config.borderColor, bitmapPaint);
                    }
                } else {
                    radius = Math.min(this.viewWidth, this.viewHeight) / 2 - this.config.borderWidth;
                    drawCircleBorder(canvas, radius + this.config.borderWidth, this.config.backgroundColor, bitmapPaint);
                }
            } else {
                radius = Math.min(this.viewWidth, this.viewHeight) / 2 - this.config.borderWidth * 2;
                drawCircleBorder(canvas, radius + this.config.borderWidth * 2, this.config.borderColor, bitmapPaint);
                drawCircleBorder(canvas, radius + this.config.borderWidth, this.config.backgroundColor, bitmapPaint);
            }
            
            clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // An offscreen layer makes SRC_IN combine only with the black mask drawn inside it,
            // leaving the rings already on the canvas untouched.
            int saveCount = canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);
            bitmapPaint.setAntiAlias(true);
            canvas.drawARGB(INVALID_FLAG, INVALID_FLAG, INVALID_FLAG, INVALID_FLAG);
            bitmapPaint.setColor(Color.BLACK);
            // The mask radius also subtracts the start padding, which includes paddingInset from
            // updatePadding.
            canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, radius - getPaddingStart(), bitmapPaint);
            Xfermode oldMode = bitmapPaint.getXfermode();
            bitmapPaint.setXfermode(this.srcInXfermode);
            // The default draw now uses SRC_IN, so only the part of the image inside the black
            // circle survives.
            super.onDraw(canvas);
            bitmapPaint.setXfermode(oldMode);
            if (this.labelDrawable != null) {
                int textSize = this.config.fontSize;
                // Places the badge square on the lower right of the circle. Example: radius 50,
                // fontSize 20: (70.7 - 14.14 - 50) / 1.414 + 0.5 is 5.14, cast to 5; with 3 px per
                // dp the offset is 8.
                int offset = (int) (((1.414F * radius) - ((textSize / 2.0F) * 1.414F) - radius) / 1.414D + 0.5D);
                offset += this.onePxDp;
                Rect rect = this.config.bounds;
                // cx is the circle's right edge; the same number serves as both left and top.
                // Continuing the example on a 100-wide view: cx 100, square (72, 72, 92, 92).
                int cx = this.viewWidth / 2 + radius;
                int left = cx - textSize - offset;
                int right = cx - offset;
                rect.set(left, left, right, right);
                // A null source rectangle scales the whole badge bitmap into the square.
                canvas.drawBitmap(this.labelDrawable.getBitmap(), null, rect, this.labelDrawable.getPaint());
            }
            canvas.restoreToCount(saveCount);
            return;
        }

        // Which radius field shapes which corner follows the paths below: top-left uses
        // topLeftRadius, lower-left uses topRightRadius, upper-right uses bottomRightRadius and
        // lower-right uses bottomLeftRadius.
        if (this.config.flatEnd) {
            boolean tlZero = this.config.topLeftRadius == 0.0F;
            boolean trZero = this.config.topRightRadius == 0.0F;
            boolean brZero = this.config.bottomRightRadius == 0.0F;
            boolean blZero = this.config.bottomLeftRadius == 0.0F;
            
            if (!(tlZero && trZero && brZero && blZero)) {
                if (this.viewHeight <= 0 || this.viewWidth <= 0) {
                    super.onDraw(canvas);
                    return;
                }

                bitmapPaint = this.config.paint;
                if (this.scaleTypeSwapped && this.toScaleType != null) {
                    setScaleType(this.toScaleType);
                }
                
                // The wedges and the XOR image draw into their own layer so XOR only acts on the
                // wedges and not on what lies beneath the view.
                int saveCount = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), bitmapPaint, Canvas.ALL_SAVE_FLAG);
                Xfermode oldMode = bitmapPaint.getXfermode();

                // Top-left corner
                if (this.config != null) {
                    clipPath.reset();
                    // Each wedge is the corner area outside a quarter circle. Example radius 20:
                    // (0,20) to (0,0) to (20,0), then an arc inside the 40x40 square back to
                    // (0,20), and close.
                    clipPath.moveTo(0, this.config.topLeftRadius);
                    clipPath.lineTo(0, 0);
                    clipPath.lineTo(this.config.topLeftRadius, 0);
                    arcRect.set(0, 0, this.config.topLeftRadius * 2, this.config.topLeftRadius * 2);
                    clipPath.arcTo(arcRect, -90.0F, -90.0F);
                    clipPath.close();
                    canvas.drawPath(clipPath, bitmapPaint);
                }
                // Bottom-left corner
                if (this.config != null) {
                    clipPath.reset();
                    clipPath.moveTo(0, getHeight() - this.config.topRightRadius);
                    clipPath.lineTo(0, getHeight());
                    clipPath.lineTo(this.config.topRightRadius, getHeight());
                    arcRect.set(0, getHeight() - this.config.topRightRadius * 2, 0 + this.config.topRightRadius * 2, getHeight());
                    clipPath.arcTo(arcRect, 90.0F, 90.0F);
                    clipPath.close();
                    canvas.drawPath(clipPath, bitmapPaint);
                }
                // Top-right corner
                if (this.config != null) {
                    clipPath.reset();
                    clipPath.moveTo(getWidth(), this.config.bottomRightRadius);
                    clipPath.lineTo(getWidth(), 0);
                    clipPath.lineTo(getWidth() - this.config.bottomRightRadius, 0);
                    arcRect.set(getWidth() - this.config.bottomRightRadius * 2, 0, getWidth(), 0 + this.config.bottomRightRadius * 2);
                    clipPath.arcTo(arcRect, -90.0F, 90.0F);
                    clipPath.close();
                    canvas.drawPath(clipPath, bitmapPaint);
                }
                // Bottom-right corner
                if (this.config != null) {
                    clipPath.reset();
                    clipPath.moveTo(getWidth() - this.config.bottomLeftRadius, getHeight());
                    clipPath.lineTo(getWidth(), getHeight());
                    clipPath.lineTo(getWidth(), getHeight() - this.config.bottomLeftRadius);
                    arcRect.set(getWidth() - this.config.bottomLeftRadius * 2, getHeight() - this.config.bottomLeftRadius * 2, getWidth(), getHeight());
                    clipPath.arcTo(arcRect, 0, 90.0F);
                    clipPath.close();
                    canvas.drawPath(clipPath, bitmapPaint);
                }
                bitmapPaint.setXfermode(this.xorXfermode);
                // Draws the bitmap directly with the image matrix instead of through super.onDraw;
                // under XOR, image pixels over a wedge cancel, leaving that corner transparent.
                canvas.drawBitmap(bitmap, getImageMatrix(), bitmapPaint);
                bitmapPaint.setXfermode(oldMode);
                canvas.restoreToCount(saveCount);
                return;
            }
            
            // With all radii zero the view restores fromScaleType and draws normally.
            if (this.scaleTypeSwapped && this.fromScaleType != null) {
                setScaleType(this.fromScaleType);
            }
            super.onDraw(canvas);
            return;
        }

        if (this.config.selected) {
            if (getWidth() == 0) {
                super.onDraw(canvas);
                return;
            }

            bitmapPaint = drawable.getPaint();
            // Maps the drawable bounds through the image matrix to get the image rectangle as
            // drawn on screen.
            imageBounds.set(drawable.getBounds());
            getImageMatrix().mapRect(imageBounds);
            clipRect.set(0, 0, 0, 0);
            
            // A non-square image is cropped to a centered square of its shorter side. Example:
            // bounds (0,0,200,100) give side 100, deltaX 50, clip (50,0,150,100).
            if (imageBounds.width() != imageBounds.height()) {
                float width = imageBounds.right - imageBounds.left;
                float height = imageBounds.bottom - imageBounds.top;
                float side = width > height ? height : width;
                float deltaX = Math.abs(width - height) / 2.0F;
                
                if (width > height) {
                    clipRect.set(imageBounds.left + deltaX, imageBounds.top, imageBounds.left + deltaX + side, imageBounds.top + side);
                } else {
                    clipRect.set(imageBounds.left, imageBounds.top + deltaX, imageBounds.left + side, imageBounds.top + deltaX + side);
                }
            } else {
                // A square image keeps its bounds, shifted by the paddings as written: start and
                // top on the left and top edges, end and bottom on the right and bottom edges.
                clipRect.set(imageBounds.left + getPaddingStart(), imageBounds.top + getPaddingTop(), imageBounds.right + getPaddingEnd(), imageBounds.bottom + getPaddingBottom());
            }
            
            // The layer covers only the image rectangle, so SRC_IN outside it has no effect.
            int saveCount = canvas.saveLayer(imageBounds, null, Canvas.ALL_SAVE_FLAG);
            bitmapPaint.setAntiAlias(true);
            canvas.drawARGB(INVALID_FLAG, INVALID_FLAG, INVALID_FLAG, INVALID_FLAG);
            bitmapPaint.setColor(Color.BLACK);
            canvas.drawRoundRect(clipRect, this.config.cornerRadius, this.config.cornerRadius, bitmapPaint);
            Xfermode oldMode = bitmapPaint.getXfermode();
            bitmapPaint.setXfermode(this.srcInXfermode);
            super.onDraw(canvas);
            bitmapPaint.setXfermode(oldMode);
            canvas.restoreToCount(saveCount);
            return;
        }

        if (!this.config.shadow) {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caches the measured size for onDraw and drawCircleBorder.
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (this.config != null && this.config.autoScale) {
            // Runs the rotate animation only while both the changed view and this view are
            // visible.
            if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
                startAnimation(this.config.rotateAnimation);
            } else {
                clearAnimation();
            }
        }

        if (this.config != null && this.config.clipRound) {
            // Each hide schedules showErrorState ten seconds later, on the main thread.
            if (visibility != View.VISIBLE) {
                this.mainHandler.postDelayed(this.reloadRunnable, 10000L);
                return;
            }
            // If the placeholder has not been shown, the pending swap is cancelled and the image
            // stays as it is.
            if (this.loadState != 1) {
                this.mainHandler.removeCallbacks(this.reloadRunnable);
                return;
            }
            // Reloads from imageUrl, or just the placeholder resource when no URL is stored, then
            // marks the view idle again.
            if (TextUtils.isEmpty(this.imageUrl)) {
                setImageResource(this.pendingResId);
            } else {
                loadImage(this.imageUrl, this.pendingResId);
            }
            this.loadState = 0;
        }
    }

    public final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            showErrorState();
        }
    };

    public void loadImageWithListener(String url, int defaultResId, ImageUtils.ImageLoadListener listener) {
        loadImageInternal(url, defaultResId, listener);
    }

    /**
     * A retry count of 0 means a failed load schedules one RetryTask that stops at once.
     */
    public void loadUrl(String url) {
        if (this.config != null) {
            loadWithRetry(this.config.getText(), url, 0);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        this.baseAlpha = alpha;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap leaves the alpha unchanged.
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            setAlpha(this.baseAlpha);
        }
    }

    public void setImageData(LoadingImageView data) {
        // Padding is recomputed only while paddingInset is still 0; an inset from an earlier
        // config stays.
        this.config = data;
        updatePadding();
        updateRtlRotation();
    }

    @SuppressLint("ResourceType")
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Only positive ids reapply the alpha; 0 clears the image without it.
        if (resId > 0) {
            setAlpha(this.baseAlpha);
        }
    }

    public void setLabelBitmap(BitmapDrawable drawable) {
        // Does not invalidate, unlike setLabelDrawable; callers that need a redraw request it
        // themselves.
        this.labelDrawable = drawable;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Needed because the showShadow branch picks its alpha from isPressed.
        if (this.config != null && this.config.showShadow) {
            invalidate();
        }
    }

    public void setRotateDirector(boolean isRTL) {
        // false always clears the mirroring; true mirrors only when config.scaleType is 2,
        // otherwise the rotation stays as it was.
        if (!isRTL) {
            setRotationY(0.0F);
        } else if (this.config != null && isRTL && this.config.scaleType == 2) {
            setRotationY(180.0F);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (this.config != null) {
            if (selected) {
                // Goes through the overridden setAlpha, so baseAlpha takes this value and later
                // image changes keep it.
                setAlpha(this.config.scale);
            } else {
                setAlpha(this.config.threshold);
            }
        }
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (this.config == null) {
            return;
        }
        this.config.topLeftRadius = topLeft;
        this.config.topRightRadius = topRight;
        this.config.bottomRightRadius = bottomRight;
        this.config.bottomLeftRadius = bottomLeft;
        invalidate();
    }

    public void setVirefiedImg(String url) {
        // An empty URL clears the badge; otherwise the bitmap is loaded without a target size and
        // a failure also clears it.
        if (TextUtils.isEmpty(url)) {
            setLabelBitmap(null);
        } else {
            ImageUtils.ImageLoadListener listener = new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
                    setLabelBitmap(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setLabelBitmap(new BitmapDrawable(getContext().getResources(), loadedImage));
                    if (getVisibility() == View.VISIBLE) {
                        // postInvalidate can be called from any thread, so the redraw request does
                        // not depend on the callback's thread.
                        postInvalidate();
                    }
                }
            };
            ImageUtils.loadBitmap(url, -1, -1, listener);
        }
    }

    public void setVirefiedType(int type) {
        // Throws NullPointerException when AppManager.service is null, before any icon lookup.
        Objects.requireNonNull((AppServiceImpl) AppManager.service);
        int iconRes = UserProfile.getIdentityIcon(type);
        // -1 means no icon for this type; other ids are cast to BitmapDrawable, which throws
        // ClassCastException for any other drawable type.
        if (iconRes != -1) {
            setLabelBitmap((BitmapDrawable) ResourceProvider.getInstance().getDrawable(iconRes));
        } else {
            setLabelBitmap(null);
        }
    }

    public final void loadWithRetry(String prefix, String url, int retryCount) {
        // The callback keeps the prefix, the url and the remaining count, so a retry rebuilds the
        // same request with pendingResId as the default.
        loadImageInternal(TextBuilder.concatStrings(prefix, url), this.pendingResId, new LoadCallback(this, retryCount, prefix, url));
    }

    public final void showErrorState() {
        byte[] tagBytes = {-42, -111, -56, -111, -59, -121, -63, -90, -63, -121, -98, -44, -48, -100, -51, -121, -98};
        XorCodec codec = DebugFlags.xorCodec;
        codec.decode(tagBytes, new byte[]{-92, -12});
        toString();
        codec.decode(new byte[]{-21, 54, -21, 99, -71, 122, -15, 54, -112}, new byte[]{-53, 22});
        codec.decode(new byte[]{-25}, new byte[]{-70, 82});
        // Shows the placeholder resource and sets loadState to 1, which makes the next change to
        // visible reload the image.
        setImageResource(this.pendingResId);
        this.loadState = 1;
    }

    public final void updateRtlRotation() {
        if (this.config != null && this.config.scaleType == 2) {
            // Uses the default locale's direction, not the view's own layout direction.
            int dir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
            boolean isRTL = dir == View.LAYOUT_DIRECTION_RTL;
            if (isRTL) {
                setRotationY(180.0F);
            } else {
                setRotationY(0.0F);
            }
        }
    }

    public final void updatePadding() {
        // The inset follows the same colors as the circle branch: both set gives twice
        // borderWidth, one set gives borderWidth, neither gives 0. Example: borderWidth 4, both
        // colors, start padding 10 gives inset 8 and start padding 18.
        if (this.paddingInset != 0) {
            return;
        }
        if (this.config != null) {
            if (this.config.backgroundColor == INVALID_FLAG || this.config.borderColor == INVALID_FLAG) {
                if (this.config.backgroundColor == INVALID_FLAG || this.config.borderColor != INVALID_FLAG) {
                    if (this.config.backgroundColor != INVALID_FLAG || this.config.borderColor == INVALID_FLAG) {
                        this.paddingInset = INVALID_FLAG;
                    } else {
                        this.paddingInset = this.config.borderWidth;
                    }
                } else {
                    this.paddingInset = this.config.borderWidth;
                    setPaddingRelative(getPaddingStart() + this.paddingInset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                    return;
                }
            } else {
                this.paddingInset = this.config.borderWidth * 2;
                setPaddingRelative(getPaddingStart() + this.paddingInset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                return;
            }
        }
        setPaddingRelative(getPaddingStart() + this.paddingInset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
    }

    public final void drawCircleBorder(Canvas canvas, int radius, int color, Paint paint) {
        // Changes the passed paint's color and style, and these stay on that paint after the call.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, radius, paint);
    }

    public void setBorder(int borderWidth, int borderColor) {
        if (this.config != null) {
            // Both colors get the same value, so any nonzero color selects the two-ring layout and
            // doubles the inset.
            this.config.borderWidth = borderWidth;
            this.config.backgroundColor = borderColor;
            this.config.borderColor = borderColor;
        }
        // Padding changes only while paddingInset is still 0, so a later width change redraws the
        // rings without moving the padding.
        updatePadding();
        invalidate();
    }

}
