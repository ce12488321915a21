/*
 * AnimatedView is a View that plays a sequence of animation frames and draws decorations on top of
 * each one: two rounded image slots, two text lines, and any number of named overlay bitmaps.
 * start() checks hasSurface and hasConfig, claims the atomic loading flag, packs its arguments
 * into Params and calls applyConfig. applyConfig styles the paints from a
 * ConfigParser.ResourceConfig, prebuilds the framed overlay bitmaps, builds a PageLayout and
 * per-frame path arrays, and starts a FrameAnimator that is handed this view and startTime as its
 * session stamp. onDraw draws currentFrame according to scaleToFit and alignMode, then calls
 * drawOverlays, which reads the matrix and alpha fields. stop() and reset() clear that state,
 * notify the listener and release the SoundPool.
 */
package animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.beldetia.common.resource.LMBitmapHelper;

import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.PlayResult;
import app.session.ApiClient;
import app.download2.CacheManager;
import app.facetrack.StickerPreloader;
import app.util3.ScreenUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnimatedView extends View {
    /**
     * Guards against overlapping sessions. start() flips it from false to true with compareAndSet,
     * and reset() and stop() set it back to false.
     */
    public AtomicBoolean loading;
    /**
     * Session stamp taken from System.currentTimeMillis() in applyConfig and passed to
     * FrameAnimator. reset() only acts when it receives this value or -10000, and the stamp is
     * zero while idle.
     */
    public long startTime;
    public FrameAnimator ticker;
    public AnimationListener2 completionListener;
    /**
     * Starts at 3 but applyConfig overwrites it with resourceConfig.radius before it is passed to
     * FrameAnimator.
     */
    public int loopCount = 3;
    public String basePath;
    /**
     * A non-null spec turns on the image slot in applyConfig and in drawOverlays, and supplies its
     * stroke width, corner radius, stroke colour and shadow.
     */
    public ConfigParser.ExtendedInfo topSpec;
    public ConfigParser.ExtendedInfo bottomSpec;
    public Bitmap topBitmap;
    public Bitmap bottomBitmap;
    /**
     * onDraw only draws currentFrame. After each draw it sets pendingFrame's recycled flag to
     * false and clears the field.
     */
    public BitmapCache.CachedBitmap pendingFrame;
    public BitmapCache.CachedBitmap currentFrame;
    public int topAlpha;
    public int bottomAlpha;
    public Matrix topMatrix;
    public Matrix topShaderMatrix;
    public RectF topRect;
    public RectF topShaderRect;
    public Matrix bottomMatrix;
    public Matrix bottomShaderMatrix;
    public RectF bottomRect;
    public RectF bottomShaderRect;
    /**
     * Chooses the layout in onDraw when scaleToFit is false: 1 fits the width at the top, 2 fits
     * the width at the bottom, 3 uses offsetX/offsetY/scale, and any other value centres the frame
     * at its own size.
     */
    public int alignMode;
    public boolean scaleToFit;
    /**
     * Used only by alignMode 3, as fractions of the canvas size. For example, offsetX 0.1 on a
     * 1080-wide canvas moves the frame 108 px right.
     */
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float scale = 0.0f;

    /**
     * A value of -1 means no sound or stream. reset() restores both ids to -1 after it stops and
     * releases the pool.
     */
    public int streamId = -1;
    /**
     * Stays -1 until applyConfig copies params.volume. A SoundPool is built only when this is
     * above zero.
     */
    public float volume = -1.0f;
    public int soundId = -1;
    public SoundPool soundPool = null;

    public Paint bitmapPaint = new Paint();
    public Paint topPaint = new Paint();
    public Paint bottomPaint = new Paint();
    public Paint topStrokePaint = new Paint();
    public Paint bottomStrokePaint = new Paint();
    public TextPaint bottomTextPaint = new TextPaint();
    public TextPaint bottomTextStrokePaint = new TextPaint();
    public TextPaint topTextPaint = new TextPaint();
    public TextPaint topTextStrokePaint = new TextPaint();
    public String topText;
    public float topTextY;
    public int topTextAlpha;
    public String bottomText;
    public float bottomTextY;
    public int bottomTextAlpha;
    public Matrix topTextMatrix;
    public Matrix bottomTextMatrix;
    /**
     * Sets the order in which overlays are drawn. Each key also indexes overlayBitmaps,
     * overlayMatrices and overlayPaints, and names the overlay's source file under basePath.
     */
    public String[] overlayKeys;
    public Map<String, Paint> overlayPaints = new HashMap<>();
    public Map<String, Bitmap> overlayBitmaps = new HashMap<>();
    public Map<String, Matrix> overlayMatrices = new HashMap<>();
    /**
     * Copied from resourceConfig.anchor. A sound pool is considered only when this lies in [0,
     * contentLines).
     */
    public int soundIndex = -1;
    public PageLayout animationContext;
    /**
     * start() does nothing unless both hasSurface and hasConfig are true.
     */
    public boolean hasSurface;
    public boolean hasConfig;
    /**
     * When non-null, these replace the bundled fallback drawable for the top and bottom slots in
     * the next start().
     */
    public Bitmap customTopBitmap;
    public Bitmap customBottomBitmap;

    /**
     * Draws the border rect with borderPaint, then fills contentRect through contentPaint's bitmap
     * shader. contentPaint must already carry a shader, which applyConfig sets; otherwise
     * getShader() returns null. Both draws happen inside borderMatrix, so the two rects share one
     * coordinate space.
     */
    public static void drawRoundedImage(Canvas canvas, int alpha, int strokeWidth, int radius, Matrix borderMatrix, Matrix contentMatrix, RectF borderRect, RectF contentRect, Paint borderPaint, Paint contentPaint) {
        if (borderMatrix == null || contentMatrix == null || borderRect == null || contentPaint == null) {
            return;
        }
        int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.concat(borderMatrix);
        // The border radius is widened by half the stroke so the outline follows the content's
        // corners. For example, radius 10 with stroke 4 gives 12. A radius of 0 keeps both rects
        // square whatever the stroke.
        float radius2 = radius > 0 ? radius + (strokeWidth / 2.0f) : 0.0f;
        canvas.drawRoundRect(borderRect, radius2, radius2, borderPaint);
        contentPaint.setAlpha(alpha);
        // The local matrix maps the clamped bitmap onto contentRect in the same space as
        // borderMatrix.
        contentPaint.getShader().setLocalMatrix(contentMatrix);
        canvas.drawRoundRect(contentRect, radius, radius, contentPaint);
        // Restoring to the saved count undoes the concat, so later draws are not transformed.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws the stroke paint (nextPaint) first and the fill paint (firstPaint) second, so the fill
     * sits on top of the outline. A null matrix means the text slot is inactive and nothing is
     * drawn.
     */
    public static void drawText(Canvas canvas, String textContent, @Nullable Matrix matrix, int alpha, float textHeight, Paint firstPaint, Paint nextPaint) {
        if (matrix == null) {
            return;
        }
        int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.concat(matrix);
        nextPaint.setAlpha(alpha);
        // The baseline (textHeight - descent - ascent) / 2 centres the glyphs vertically in a box
        // textHeight tall. For example, height 50, ascent -30 and descent 8 give a baseline of 36.
        canvas.drawText(textContent, 0.0f, ((textHeight - nextPaint.descent()) - nextPaint.ascent()) / 2.0f, nextPaint);
        firstPaint.setAlpha(alpha);
        canvas.drawText(textContent, 0.0f, ((textHeight - firstPaint.descent()) - firstPaint.ascent()) / 2.0f, firstPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Paints in a fixed order: top image, bottom image, top text, bottom text, then overlays in
     * overlayKeys order. Each later item covers the earlier ones.
     */
    public final void drawOverlays(Canvas canvas) {
        ConfigParser.ExtendedInfo extendedInfo = this.topSpec;
        if (extendedInfo != null) {
            drawRoundedImage(canvas, this.topAlpha, extendedInfo.strokeWidth, extendedInfo.cornerRadius, this.topMatrix, this.topShaderMatrix, this.topRect, this.topShaderRect, this.topStrokePaint, this.topPaint);
        }
        ConfigParser.ExtendedInfo extendedInfo2 = this.bottomSpec;
        if (extendedInfo2 != null) {
            drawRoundedImage(canvas, this.bottomAlpha, extendedInfo2.strokeWidth, extendedInfo2.cornerRadius, this.bottomMatrix, this.bottomShaderMatrix, this.bottomRect, this.bottomShaderRect, this.bottomStrokePaint, this.bottomPaint);
        }
        drawText(canvas, this.topText, this.topTextMatrix, this.topTextAlpha, this.topTextY, this.topTextPaint, this.topTextStrokePaint);
        drawText(canvas, this.bottomText, this.bottomTextMatrix, this.bottomTextAlpha, this.bottomTextY, this.bottomTextPaint, this.bottomTextStrokePaint);
        if (this.overlayKeys != null) {
            for (String key : this.overlayKeys) {
                Bitmap bitmap = this.overlayBitmaps.get(key);
                Matrix matrix = this.overlayMatrices.get(key);
                Paint paint = this.overlayPaints.get(key);
                // An overlay is drawn only when its key has both a matrix and a paint. applyConfig
                // fills only the bitmap and paint maps, so overlayMatrices decides which overlays
                // appear.
                if (matrix != null && paint != null) {
                    int saveCount = canvas.getSaveCount();
                    canvas.save();
                    canvas.concat(matrix);
                    // The shared paint is forced back to full opacity on every draw, so overlays
                    // have no fade of their own.
                    paint.setAlpha(255);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                    canvas.restoreToCount(saveCount);
                }
            }
        }
    }

    // A timestamp of -10000 resets regardless of which session is running.
    public void reset(long timestamp) {
        // Returns unless the stamp belongs to the running session. A late reset from an earlier
        // FrameAnimator therefore cannot wipe a newer session's state.
        if (this.startTime != timestamp && timestamp != -10000L) {
            return;
        }
        // Without currentFrame, onDraw draws nothing, and the null matrices make drawOverlays and
        // drawText skip every slot.
        this.currentFrame = null;
        this.topAlpha = 0;
        this.bottomAlpha = 0;
        this.topMatrix = null;
        this.topShaderMatrix = null;
        this.bottomMatrix = null;
        this.bottomShaderMatrix = null;
        this.topRect = null;
        this.topShaderRect = null;
        this.bottomRect = null;
        this.bottomShaderRect = null;
        this.topTextMatrix = null;
        this.topTextAlpha = 0;
        this.bottomTextMatrix = null;
        this.bottomTextAlpha = 0;
        this.topTextY = 0.0f;
        this.bottomTextY = 0.0f;
        this.overlayKeys = null;
        this.overlayBitmaps.clear();
        this.overlayMatrices.clear();
        this.overlayPaints.clear();
        // Colours go to 0 (transparent) and shadows are cleared because applyConfig only sets
        // stroke and shadow styling when the config strings are non-empty. Styling from a previous
        // config would otherwise carry over.
        this.topStrokePaint.setColor(0);
        this.topStrokePaint.setStrokeWidth(0.0f);
        this.topStrokePaint.clearShadowLayer();
        this.bottomStrokePaint.setColor(0);
        this.bottomStrokePaint.setStrokeWidth(0.0f);
        this.bottomStrokePaint.clearShadowLayer();
        this.topTextPaint.setColor(0);
        this.topTextStrokePaint.setColor(0);
        this.topTextStrokePaint.setStrokeWidth(0.0f);
        this.topTextStrokePaint.clearShadowLayer();
        this.bottomTextPaint.setColor(0);
        this.bottomTextStrokePaint.setColor(0);
        this.bottomTextStrokePaint.setStrokeWidth(0.0f);
        this.bottomTextStrokePaint.clearShadowLayer();
        // The listener is notified only while the view is attached, and completionListener is used
        // without a null check here. A listener must be set before reset runs on an attached view.
        if (isAttachedToWindow()) {
            postInvalidate();
            AnimationData animationData = new AnimationData();
            animationData.flags = 6500;
            this.completionListener.onFinish(animationData, new PlayResult());
        }
        // Clearing ticker and startTime, then loading, makes the view ready for the next start().
        this.ticker = null;
        this.startTime = 0L;
        this.loading.set(false);
        SoundPool soundPool = this.soundPool;
        if (soundPool != null) {
            // The stream is stopped before the pool is released, and both ids go back to -1.
            soundPool.stop(this.streamId);
            this.soundPool.release();
            this.soundId = -1;
            this.streamId = -1;
        }
    }

    /**
     * Gives both text slots and both image slots their base styling. applyConfig later overrides
     * text size, colour, stroke and shadow per config.
     */
    public final void initPaints() {
        this.topTextPaint.setTypeface(Typeface.DEFAULT);
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG. setFlags replaces the whole flag set rather than
        // adding to it.
        this.topTextPaint.setFlags(1);
        this.topTextPaint.setAntiAlias(true);
        this.topTextPaint.setTextAlign(Paint.Align.LEFT);
        this.topTextPaint.setTextSize(36.0f);

        this.bottomTextPaint.setTypeface(Typeface.DEFAULT);
        this.bottomTextPaint.setFlags(1);
        this.bottomTextPaint.setAntiAlias(true);
        this.bottomTextPaint.setTextAlign(Paint.Align.LEFT);
        this.bottomTextPaint.setTextSize(36.0f);

        // The STROKE style makes drawText trace glyph outlines with these paints, giving the
        // outline pass drawn under the fill.
        this.topTextStrokePaint.setStyle(Paint.Style.STROKE);
        this.topTextStrokePaint.setAntiAlias(true);
        this.topTextStrokePaint.setTextSize(36.0f);
        this.topTextStrokePaint.setTextAlign(Paint.Align.LEFT);

        this.bottomTextStrokePaint.setStyle(Paint.Style.STROKE);
        this.bottomTextStrokePaint.setAntiAlias(true);
        this.bottomTextStrokePaint.setTextSize(36.0f);
        this.bottomTextStrokePaint.setTextAlign(Paint.Align.LEFT);
        this.topPaint.setAntiAlias(true);
        this.topStrokePaint.setAntiAlias(true);
        // The STROKE style makes drawRoundRect in drawRoundedImage draw only the border ring.
        this.topStrokePaint.setStyle(Paint.Style.STROKE);
        this.bottomPaint.setAntiAlias(true);
        this.bottomStrokePaint.setAntiAlias(true);
        this.bottomStrokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Tells the listener it finished with null arguments, then passes str and two strings built
     * from the byte arrays below to StickerPreloader.loadSticker. Any exception is printed and not
     * rethrown.
     */
    public final void reportEvent(String str) {
        AnimationListener2 animationListener = this.completionListener;
        if (animationListener != null) {
            animationListener.onFinish(null, null);
        }
        try {
            StickerPreloader stickerPreloader = StickerPreloader.InstanceHolder.INSTANCE;
            // XOR-decode
            byte[] bs = {};
            byte[] key = {67, 93};
            // Each byte is XORed with the key byte at keyIdx, and keyIdx wraps back to 0 when it
            // reaches the key's length.
            for (int idx = 0, keyIdx = 0; idx < bs.length; idx++, keyIdx++) {
                if (keyIdx >= key.length) {
                    keyIdx = 0;
                }
                bs[idx] ^= key[keyIdx];
            }
            String first = new String(bs, StandardCharsets.UTF_8);
            byte[] bs2 = {124};
            byte[] key2 = {79, -110};
            for (int idx = 0, keyIdx = 0; idx < bs2.length; idx++, keyIdx++) {
                if (keyIdx >= key2.length) {
                    keyIdx = 0;
                }
                bs2[idx] ^= key2[keyIdx];
            }
            stickerPreloader.loadSticker(str, first, null, new String(bs2, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a parsed config into paint state, a PageLayout, overlay bitmaps, an optional SoundPool
     * and a running FrameAnimator. It runs once per start() while loading is held.
     */
    public void applyConfig(ConfigParser.ResourceConfig resourceConfig, Params params) {
        Bitmap bitmap;
        Bitmap bitmap2;
        this.basePath = params.dirPath;
        this.topText = params.topLabel;
        this.bottomText = params.bottomLabel;
        ConfigParser.TextInfo textInfo = resourceConfig.titleTextInfo;
        ConfigParser.TextInfo textInfo2 = resourceConfig.contentTextInfo;
        ConfigParser.ExtendedInfo extendedInfo = resourceConfig.titleLayout;
        this.topSpec = extendedInfo;
        this.bottomSpec = resourceConfig.contentLayout;
        // Fields map across by position as written: enabled becomes scaleToFit, gap becomes
        // alignMode, radius becomes loopCount, titleScale and contentScale become offsetX and
        // offsetY, overlayScale becomes scale, and anchor becomes soundIndex.
        this.scaleToFit = resourceConfig.enabled;
        this.alignMode = resourceConfig.gap;
        this.loopCount = resourceConfig.radius;
        this.offsetX = resourceConfig.titleScale;
        this.offsetY = resourceConfig.contentScale;
        this.scale = resourceConfig.overlayScale;
        this.soundIndex = resourceConfig.anchor;
        this.volume = params.volume;
        // The top slot is configured only when titleLayout is present. Without a custom image it
        // falls back to a bundled drawable, and CLAMP extends edge pixels beyond the bitmap.
        if (extendedInfo != null) {
            if (params.topImage != null) {
                bitmap = params.topImage;
            } else {
                bitmap = LMBitmapHelper.decodeResource(com.plusme.live.R.drawable.bzd);
            }
            this.topBitmap = bitmap;
            this.topPaint.setShader(new BitmapShader(this.topBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The border stroke is 1.1 times the configured width. For example, a spec width of 10
            // gives 11.
            this.topStrokePaint.setStrokeWidth(this.topSpec.strokeWidth * 1.1f);
            // The configured colour string gets a one-character prefix, built from the byte
            // arrays, before Color.parseColor. A malformed string makes parseColor throw
            // IllegalArgumentException, which nothing here catches.
            if (!TextUtils.isEmpty(this.topSpec.strokeColor)) {
                byte[] bs = {47};
                byte[] key = {12, -49};
                for (int idx = 0, keyIdx = 0; idx < bs.length; idx++, keyIdx++) {
                    if (keyIdx >= key.length) {
                        keyIdx = 0;
                    }
                    bs[idx] ^= key[keyIdx];
                }
                this.topStrokePaint.setColor(Color.parseColor(new String(bs, StandardCharsets.UTF_8) + this.topSpec.strokeColor));
            }
            if (!TextUtils.isEmpty(this.topSpec.shadowColor)) {
                byte[] bs = {-59};
                byte[] key = {-26, 75};
                for (int idx = 0, keyIdx = 0; idx < bs.length; idx++, keyIdx++) {
                    if (keyIdx >= key.length) {
                        keyIdx = 0;
                    }
                    bs[idx] ^= key[keyIdx];
                }
                int parseColor = Color.parseColor(new String(bs, StandardCharsets.UTF_8) + this.topSpec.shadowColor);
                // A shadow layer is added only when the parsed colour has non-zero alpha, so a
                // fully transparent colour means no shadow.
                if (Color.alpha(parseColor) != 0) {
                    Paint paint = this.topStrokePaint;
                    ConfigParser.BaseInfo baseInfo = this.topSpec;
                    paint.setShadowLayer(baseInfo.shadowRadius, baseInfo.shadowDx, baseInfo.shadowDy, parseColor);
                }
            }
        }
        if (this.bottomSpec != null) {
            if (params.bottomImage != null) {
                bitmap2 = params.bottomImage;
            } else {
                bitmap2 = LMBitmapHelper.decodeResource(com.plusme.live.R.drawable.bzd);
            }
            this.bottomBitmap = bitmap2;
            this.bottomPaint.setShader(new BitmapShader(this.bottomBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            this.bottomStrokePaint.setStrokeWidth(this.bottomSpec.strokeWidth * 1.1f);
            if (!TextUtils.isEmpty(this.bottomSpec.strokeColor)) {
                byte[] bs = {-11};
                byte[] key = {-42, -45};
                for (int idx = 0, keyIdx = 0; idx < bs.length; idx++, keyIdx++) {
                    if (keyIdx >= key.length) {
                        keyIdx = 0;
                    }
                    bs[idx] ^= key[keyIdx];
                }
                this.bottomStrokePaint.setColor(Color.parseColor(new String(bs, StandardCharsets.UTF_8) + this.bottomSpec.strokeColor));
            }
            if (!TextUtils.isEmpty(this.bottomSpec.shadowColor)) {
                byte[] bs = {72};
                byte[] key = {107, -88};
                for (int idx = 0, keyIdx = 0; idx < bs.length; idx++, keyIdx++) {
                    if (keyIdx >= key.length) {
                        keyIdx = 0;
                    }
                    bs[idx] ^= key[keyIdx];
                }
                int parseColor = Color.parseColor(new String(bs, StandardCharsets.UTF_8) + this.bottomSpec.shadowColor);
                if (Color.alpha(parseColor) != 0) {
                    Paint paint2 = this.bottomStrokePaint;
                    ConfigParser.BaseInfo baseInfo2 = this.bottomSpec;
                    paint2.setShadowLayer(baseInfo2.shadowRadius, baseInfo2.shadowDx, baseInfo2.shadowDy, parseColor);
                }
            }
        }
        if (textInfo2 != null) {
            // The text size works out to 48 × titleLines / screenWidth. For example, a 1080-wide
            // screen with titleLines 720 gives a divisor of 1.5 and a size of 32. A titleLines of
            // 0 makes the divisor infinite and the size 0.
            float px2dp = (float) ScreenUtils.getScreenWidth() / resourceConfig.titleLines;
            this.bottomTextPaint.setTextSize(48.0f / px2dp);
            this.bottomTextStrokePaint.setTextSize(48.0f / px2dp);
            // Unlike the stroke and shadow colours, textColor is parsed without an emptiness
            // check, so it must be present whenever contentTextInfo is set.
            this.bottomTextPaint.setColor(Color.parseColor(ApiClient.codec.decode(new byte[]{8}, new byte[]{43, 49}) + textInfo2.textColor));
            if (!TextUtils.isEmpty(textInfo2.shadowColor)) {
                int parseColor = Color.parseColor(ApiClient.codec.decode(new byte[]{-43}, new byte[0]) + textInfo2.shadowColor);
                if (Color.alpha(parseColor) != 0) {
                    this.bottomTextStrokePaint.setShadowLayer(textInfo2.shadowRadius, textInfo2.shadowDx, textInfo2.shadowDy, parseColor);
                }
            }
            if (!TextUtils.isEmpty(textInfo2.strokeColor)) {
                this.bottomTextStrokePaint.setColor(Color.parseColor(ApiClient.codec.decode(new byte[]{-95}, new byte[]{-126, -80}) + textInfo2.strokeColor));
                this.bottomTextStrokePaint.setStrokeWidth(textInfo2.strokeWidth);
            }
        }
        if (textInfo != null) {
            float px2dp2 = (float) ScreenUtils.getScreenWidth() / resourceConfig.titleLines;
            this.topTextPaint.setTextSize(48.0f / px2dp2);
            this.topTextStrokePaint.setTextSize(48.0f / px2dp2);
            this.topTextPaint.setColor(Color.parseColor(ApiClient.codec.decode(new byte[]{40}, new byte[]{11, 11}) + textInfo.textColor));
            if (!TextUtils.isEmpty(textInfo.shadowColor)) {
                int parseColor = Color.parseColor(ApiClient.codec.decode(new byte[]{88}, new byte[0]) + textInfo.shadowColor);
                if (Color.alpha(parseColor) != 0) {
                    this.topTextStrokePaint.setShadowLayer(textInfo.shadowRadius, textInfo.shadowDx, textInfo.shadowDy, parseColor);
                }
            }
            if (!TextUtils.isEmpty(textInfo.strokeColor)) {
                this.topTextStrokePaint.setColor(Color.parseColor(ApiClient.codec.decode(new byte[]{12}, new byte[0]) + textInfo.strokeColor));
                this.topTextStrokePaint.setStrokeWidth(textInfo.strokeWidth);
            }
        }
        // PageLayout receives the paints after they have been styled above. The overlay loop below
        // then adds each key, the framed bitmap's width and height, and its ItemSpec into its
        // collections.
        this.animationContext = new PageLayout(resourceConfig.titleBoxes, resourceConfig.contentBoxes, this.topSpec, this.bottomSpec, resourceConfig.titleFrames, resourceConfig.contentFrames, this.topBitmap, this.bottomBitmap, this.topTextPaint, this.bottomTextPaint, this.topText, this.bottomText, textInfo, textInfo2);
        Map<String, ConfigParser.ItemSpec> map = resourceConfig.itemsByName;
        if (map != null) {
            // The array is sized to the key count and filled in keySet iteration order, which
            // later sets the overlay draw order.
            this.overlayKeys = new String[map.keySet().size()];
            int i = 0;
            for (String str : map.keySet()) {
                this.overlayKeys[i] = str;
                Bitmap source = LMBitmapHelper.decodeFile(this.basePath + File.separator + str);
                ConfigParser.ExtendedInfo extendedInfo2 = map.get(str).layout;
                float targetWidth = extendedInfo2.width;
                float targetHeight = extendedInfo2.height;
                float width = source.getWidth();
                float height = source.getHeight();
                // Scale that makes the source cover the target box.
                float f = targetWidth / width;
                // Example: a 200x100 target with a 400x400 source gives f = 0.5, and 0.5 × 400 =
                // 200 > 100, so f stays 0.5. A 100x200 target gives 0.25, and 100 ≤ 200 switches f
                // to 0.5.
                if ((int) (f * height) <= targetHeight) {
                    f = targetHeight / height;
                }
                // The inverse scale converts target-box sizes into source pixels, so the framed
                // bitmap keeps the source's resolution. With f = 0.5 the inverse is 2, and a
                // stroke of 3 becomes 6.
                float inverse = 1.0f / f;
                float stroke = extendedInfo2.strokeWidth * inverse;
                float radius = extendedInfo2.cornerRadius * inverse;
                Paint paint3 = new Paint();
                byte[] bs = {-47};
                byte[] key = {-14, -83};
                for (int idx = 0, keyIdx = 0; idx < bs.length; idx++, keyIdx++) {
                    if (keyIdx >= key.length) {
                        keyIdx = 0;
                    }
                    bs[idx] ^= key[keyIdx];
                }
                paint3.setColor(Color.parseColor(new String(bs, StandardCharsets.UTF_8) + extendedInfo2.strokeColor));
                paint3.setStrokeWidth(stroke);
                Paint paint4 = new Paint();
                paint4.setAntiAlias(true);
                float scaledWidth = targetWidth * inverse;
                float scaledHeight = targetHeight * inverse;
                // The bitmap is padded by one stroke on each side. For example, a scaled width of
                // 400 with stroke 6 gives 412.
                int bitmapWidth = (int) (scaledWidth + stroke * 2.0f);
                int bitmapHeight = (int) (scaledHeight + stroke * 2.0f);
                Bitmap framed = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, bitmapWidth, bitmapHeight);
                Canvas canvas = new Canvas(framed);
                // An opaque rounded mask is drawn first. SRC_IN then keeps only the source pixels
                // that fall inside it, and the source is offset by half its excess so it is
                // centred. A 400-tall source in a 200 box shifts up by 100.
                canvas.drawRoundRect(new RectF(stroke, stroke, bitmapWidth - stroke, bitmapHeight - stroke), radius, radius, paint4);
                paint4.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(source, stroke - (source.getWidth() - scaledWidth) / 2.0f, stroke - (source.getHeight() - scaledHeight) / 2.0f, paint4);
                float halfStroke = stroke / 2.0f;
                canvas.drawRoundRect(new RectF(halfStroke, halfStroke, bitmapWidth - halfStroke, bitmapHeight - halfStroke), radius + halfStroke, radius + halfStroke, paint3);
                this.overlayBitmaps.put(str, framed);
                // This paint carries only the overlay's optional shadow. drawOverlays resets its
                // alpha to 255 on each use.
                Paint paint5 = new Paint();
                ConfigParser.BaseInfo baseInfo3 = map.get(str).layout;
                if (!TextUtils.isEmpty(baseInfo3.shadowColor)) {
                    byte[] bs2 = {-38};
                    byte[] key2 = {-7, 118};
                    for (int idx = 0, keyIdx = 0; idx < bs2.length; idx++, keyIdx++) {
                        if (keyIdx >= key2.length) {
                            keyIdx = 0;
                        }
                        bs2[idx] ^= key2[keyIdx];
                    }
                    int parseColor = Color.parseColor(new String(bs2, StandardCharsets.UTF_8) + baseInfo3.shadowColor);
                    if (Color.alpha(parseColor) != 0) {
                        paint5.setShadowLayer(baseInfo3.shadowRadius, baseInfo3.shadowDx, baseInfo3.shadowDy, parseColor);
                    }
                }
                this.overlayPaints.put(str, paint5);
                PageLayout layout = this.animationContext;
                ConfigParser.ItemSpec itemSpec = map.get(str);
                // The recorded size is the framed bitmap's, including stroke padding, not the
                // target box from the spec.
                layout.strList.add(str);
                layout.texts.put(str, framed.getWidth());
                layout.percentages.put(str, framed.getHeight());
                layout.subEntities.put(str, itemSpec);
                i++;
            }
        }
        // A SoundPool is built only when soundIndex is in range, a file under basePath is
        // non-empty, and volume is positive.
        int i7 = this.soundIndex;
        if (i7 >= 0 && i7 < resourceConfig.contentLines) {
            CacheManager cacheManager = CacheManager.Holder.INSTANCE;
            byte[] bs = {};
            byte[] key = {-31, 60};
            for (int idx = 0, keyIdx = 0; idx < 9; idx++, keyIdx++) {
                if (keyIdx >= key.length) {
                    keyIdx = 0;
                }
                bs[idx] ^= key[keyIdx];
            }
            if (cacheManager.isFileNonEmpty(this.basePath + new String(bs, StandardCharsets.UTF_8)) && this.volume > 0.0f) {
                // Content type 2 is CONTENT_TYPE_MUSIC and usage 1 is USAGE_MEDIA. Up to 10
                // streams can play at once.
                this.soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(new AudioAttributes.Builder().setContentType(2).setUsage(1).build()).build();
            }
        }
        // There is one entry per content line in each array. Entry i is basePath + separator + i
        // plus a fixed suffix, and the two arrays differ only in that suffix.
        String[] strArr = new String[resourceConfig.contentLines];
        String[] strArr2 = new String[resourceConfig.contentLines];
        for (int i8 = 0; i8 < resourceConfig.contentLines; i8++) {
            byte[] bs = {};
            byte[] key = {8, 106};
            for (int idx = 0, keyIdx = 0; idx < 6; idx++, keyIdx++) {
                if (keyIdx >= key.length) {
                    keyIdx = 0;
                }
                bs[idx] ^= key[keyIdx];
            }
            strArr[i8] = this.basePath + File.separator + i8 + new String(bs, StandardCharsets.UTF_8);
            byte[] bs2 = {};
            byte[] key2 = {-4, 109};
            for (int idx = 0, keyIdx = 0; idx < 6; idx++, keyIdx++) {
                if (keyIdx >= key2.length) {
                    keyIdx = 0;
                }
                bs2[idx] ^= key2[keyIdx];
            }
            strArr2[i8] = this.basePath + File.separator + i8 + new String(bs2, StandardCharsets.UTF_8);
        }
        // The stamp is taken just before the animator is built, so FrameAnimator and reset() share
        // the same session id.
        this.startTime = System.currentTimeMillis();
        // With alignment 0 the interval is 1000 / frameRate ms; for example, frameRate 25 gives
        // 40. Any other alignment uses 10000. Integer division by a frameRate of 0 throws
        // ArithmeticException outside the try below.
        this.ticker = new FrameAnimator(strArr, strArr2, resourceConfig.lineWidths, this, resourceConfig.alignment == 0 ? 1000 / resourceConfig.frameRate : 10000, this.scaleToFit, this.alignMode, this.loopCount, params.delay, this.startTime);
        // The listener hears onAnimationStart before ticker.start() is called.
        if (this.completionListener != null) {
            AnimationData animationData = new AnimationData();
            animationData.flags = 6500;
            this.completionListener.onAnimationStart(animationData, new PlayResult());
        }
        // A failure in start() is printed and not rethrown.
        try {
            this.ticker.start();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public PageLayout getAnimationContext() {
        return this.animationContext;
    }

    /**
     * Clears every pending callback and message on the animator's handler before posting message
     * 102, so queued work does not run after it. The forced reset then clears the session. loading
     * is cleared even when no ticker exists.
     */
    public void stop() {
        FrameAnimator frameAnimator = this.ticker;
        if (frameAnimator != null) {
            Handler handler = frameAnimator.uiHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                Handler handler2 = frameAnimator.uiHandler;
                handler2.sendMessage(handler2.obtainMessage(102));
            }
            reset(-10000L);
        }
        this.loading.set(false);
    }

    /**
     * The compareAndSet lets only one caller through until reset() or stop() clears loading. Later
     * calls return silently. Params.volume keeps its default of 1.0.
     */
    public final void start(String str, ConfigParser.ResourceConfig resourceConfig, String str2, String str3) {
        if (this.hasSurface && this.hasConfig && this.loading.compareAndSet(false, true)) {
            Params params = new Params();
            params.dirPath = str;
            params.topLabel = str2;
            params.bottomLabel = str3;
            params.topImage = this.customTopBitmap;
            params.bottomImage = this.customBottomBitmap;
            params.delay = resourceConfig.spacing;
            applyConfig(resourceConfig, params);
        }
    }

    /**
     * Each branch applies translate before scale, so offsets are in canvas pixels, and then
     * restores the canvas to saveCount.
     */
    @Override
    public void onDraw(Canvas canvas) {
        BitmapCache.CachedBitmap cachedBitmap = this.currentFrame;
        if (cachedBitmap != null) {
            Bitmap bitmap = cachedBitmap.bitmap;
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int width2 = canvas.getWidth();
            int height2 = canvas.getHeight();
            // Cover scaling: a 720x1000 frame on a 1080x1920 canvas first gets f = 1.5, and 1500 ≤
            // 1920 switches it to 1.92. The width becomes 1382.4, so x shifts by -151.2 to centre
            // it. Extra height is anchored to the bottom instead.
            if (this.scaleToFit) {
                float f = (float) width2 / width;
                if (((int) (f * height)) <= height2) {
                    f = (float) height2 / height;
                }
                float f2 = height * f;
                if (f2 > height2) {
                    canvas.translate(0.0f, height2 - f2);
                } else {
                    float f3 = width * f;
                    if (f3 > width2) {
                        canvas.translate((width2 - f3) / 2.0f, 0.0f);
                    }
                }
                canvas.scale(f, f);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
                drawOverlays(canvas);
                canvas.restoreToCount(saveCount);
            } else if (this.alignMode == 1) {
                float f4 = (float) width2 / width;
                canvas.translate(0.0f, 0.0f);
                canvas.scale(f4, f4);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
                drawOverlays(canvas);
                canvas.restoreToCount(saveCount);
            } else if (this.alignMode == 2) {
                float f5 = (float) width2 / width;
                canvas.translate(0.0f, height2 - (f5 * height));
                canvas.scale(f5, f5);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
                drawOverlays(canvas);
                canvas.restoreToCount(saveCount);
            } else if (this.alignMode == 3) {
                canvas.translate(this.offsetX * width2, this.offsetY * height2);
                float f6 = (this.scale * width2) / width;
                canvas.scale(f6, f6);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
                canvas.restoreToCount(saveCount);
                int save = canvas.save();
                canvas.translate(0.0f, height2 * this.offsetY);
                float f7 = (float) width2 / width;
                canvas.scale(f7, f7);
                drawOverlays(canvas);
                canvas.restoreToCount(save);
            } else {
                canvas.translate((width2 - width) / 2, (height2 - height) / 2);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
                drawOverlays(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
        BitmapCache.CachedBitmap cachedBitmap2 = this.pendingFrame;
        if (cachedBitmap2 != null) {
            cachedBitmap2.recycled = false;
            this.pendingFrame = null;
        }
    }

    /**
     * The loading flag is created here so start(), stop() and reset() always find it. The paints
     * get their base styling before any config is applied.
     */
    public AnimatedView(Context context) {
        super(context);
        this.startTime = 0L;
        this.hasSurface = false;
        this.hasConfig = false;
        this.customTopBitmap = null;
        this.customBottomBitmap = null;
        this.loading = new AtomicBoolean(false);
        this.streamId = -1;
        this.soundId = -1;
        initPaints();
    }

    public void setOnCompletionListener(AnimationListener2 animationListener) {
        this.completionListener = animationListener;
    }

    public AnimatedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.startTime = 0L;
        this.hasSurface = false;
        this.hasConfig = false;
        this.customTopBitmap = null;
        this.customBottomBitmap = null;
        this.loading = new AtomicBoolean(false);
        this.streamId = -1;
        this.soundId = -1;
        initPaints();
    }

    /**
     * Carries per-start inputs into applyConfig. A null topImage or bottomImage selects the
     * bundled fallback, and delay is passed on to FrameAnimator.
     */
    public static class Params {
        public String dirPath;
        public String topLabel;
        public String bottomLabel;
        public Bitmap topImage;
        public Bitmap bottomImage;
        public int delay;
        public float volume = 1.0F;
    }
}
