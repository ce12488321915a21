/*
 * Draws a horizontal progress bar with three layers. A rounded background bar of fixed height sits
 * centred vertically, a gradient-filled bar lies over it with its right end slanted by a fixed
 * angle, and a tip image sits at that end. Colours and the starting progress come from styled
 * attributes in the constructor. onSizeChanged sets the background bounds, computes the fill
 * geometry and gradient through getProgressConfig, and loads the tip image scaled to the view
 * height; onDraw only reads these fields.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.chat.util.ChatUtils;
import app.util3.ScreenUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

public class GradientProgressView extends View {
    public Paint backgroundPaint;
    public Paint progressPaint;
    public RectF backgroundRect;
    public RectF progressRect;
    public Path progressPath;
    public float progressX;
    public LinearGradient gradient;
    public float barHeight;
    public float barTop;
    public float barBottom;
    public int progressEndX;
    public int primaryColor;
    public int startColor;
    public int endColor;
    public int progress;
    public int maxProgress;
    public double angleDegrees;
    public float[] cornerRadii;
    public float cornerRadius;
    public int tipOffset;
    public Bitmap tipBitmap;

    public GradientProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryColor = Color.parseColor(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}));
        startColor = Color.parseColor(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}));
        endColor = Color.parseColor(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}));
        maxProgress = 100;
        angleDegrees = 6.0d;
        cornerRadius = ScreenUtils.dpToPixels(context, 3.0f);
        // Corner radii run top-left, top-right, bottom-right, bottom-left as x,y pairs. Only the
        // left corners are rounded, so the right end stays square for the slant.
        cornerRadii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        barHeight = ScreenUtils.dpToPixels(context, 14.0f);
        tipOffset = ScreenUtils.dpToPixels(context, 12.0f);

        // Attribute indexes 0 to 3 map to the background colour, progress, end colour and start
        // colour, matching the reads below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressView);
        primaryColor = typedArray.getColor(0, Color.parseColor(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {})));
        startColor = typedArray.getColor(3, Color.parseColor(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {})));
        endColor = typedArray.getColor(2, Color.parseColor(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {})));
        progress = typedArray.getInteger(1, 0);
        backgroundPaint.setColor(primaryColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStyle(Paint.Style.FILL);
        backgroundRect = new RectF();
        progressRect = new RectF();
        progressPath = new Path();
        typedArray.recycle();
    }

    /**
     * Computes where the filled bar ends. progressEndX is progress's share of the measured width.
     * Above 2 and below max, the bottom edge stops short of it by the bar's bottom offset times
     * tan(6°). Example: width 300, height 60, bar 42 px and progress 50 give progressEndX 150,
     * offsetY 60 − 9 = 51 and progressX ≈ 150 − 51 × 0.105 ≈ 144.6, with the bar running from y 9
     * to y 51. A progress of zero or below, or an unmeasured view, leaves the earlier values in
     * place.
     */
    private void getProgressConfig() {
        if (progress <= 0) {
            return;
        }
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        // Integer arithmetic truncates here: 333 × 50 / 100 gives 166.
        progressEndX = getMeasuredWidth() * progress / maxProgress;
        if (progress == maxProgress) {
            progressX = getMeasuredWidth();
        } else if (progress > 2) {
            float tan = (float) Math.tan(Math.toRadians(angleDegrees));
            // This is the distance from the view's top to the bar's bottom, the height over which
            // the slant is measured.
            float offsetY = getMeasuredHeight() - (getMeasuredHeight() - barHeight) / 2;
            progressX = progressEndX - offsetY * tan;
        } else {
            progressX = progressEndX;
        }

        barTop = (getMeasuredHeight() - barHeight) / 2;
        barBottom = barTop + barHeight;
        // The gradient spans only 0 to progressEndX, so the whole start-to-end colour range fits
        // within the filled part.
        gradient = new LinearGradient(0, barTop, progressEndX, barBottom, startColor, endColor, Shader.TileMode.CLAMP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // backgroundRect is set only in onSizeChanged and stays empty before that.
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        progressRect.set(0, barTop, progressX, barBottom);
        progressPath.reset();
        if (progress == maxProgress) {
            progressPath.addRoundRect(progressRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        } else {
            progressPath.addRoundRect(progressRect, cornerRadii, Path.Direction.CCW);
        }
        // For progress 3 to 99 a triangle is added on the rectangle's right edge, running from its
        // bottom corner up to progressEndX at the top, which gives the slanted end. At 1 or 2,
        // progressX equals progressEndX, so no slant is drawn.
        if (progress >= 3 && progress <= 99) {
            progressPath.moveTo(progressX, barBottom);
            progressPath.lineTo(progressEndX, barTop);
            progressPath.lineTo(progressX, barTop);
            progressPath.close();
        }
        progressPaint.setShader(gradient);
        canvas.drawPath(progressPath, progressPaint);
        canvas.save();
        // The tip is drawn only from 5 to 99 and only once a bitmap has loaded. Its right edge
        // sits tipOffset past progressX, and it is centred vertically.
        if (progress >= 5 && progress <= 99 && tipBitmap != null) {
            canvas.drawBitmap(tipBitmap,
                    progressX - tipBitmap.getWidth() + tipOffset,
                    (getMeasuredHeight() - tipBitmap.getHeight()) / 2,
                    null);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        backgroundRect.set(0, (h - barHeight) / 2, w, (h - barHeight) / 2 + barHeight);
        getProgressConfig();

        // The tip bitmap is reloaded when it is absent or its size differs from the view. The old
        // bitmap is recycled first so its pixels are released.
        if (tipBitmap == null || tipBitmap.getWidth() != w || tipBitmap.getHeight() != h) {
            if (tipBitmap != null && !tipBitmap.isRecycled()) {
                tipBitmap.recycle();
            }
            Context context = getContext();
            // the tip image keeps a 248:180 width to height ratio at the view's height
            int targetWidth = h * 248 / 180;
            float sample;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;
            // The sample size doubles while both halved source dimensions, divided by it, stay
            // above their targets, then drops back one step, so it stays a power of two.
            if (width > targetWidth && height > h) {
                int heightRatio = height / 2;
                int widthRatio = width / 2;
                while ((heightRatio / inSampleSize) > h && (widthRatio / inSampleSize) > targetWidth) {
                    inSampleSize *= 2;
                }
                if (inSampleSize != 1) {
                    inSampleSize = inSampleSize / 2;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Resources resources = context.getResources();
            int imageRes = R.drawable.duv;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, imageRes, options);
            if (!(bitmap == null || ((targetWidth == bitmap.getWidth()) && (h == bitmap.getHeight())))) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                // The larger of the two ratios is used so the scaled image covers both target
                // dimensions while keeping its aspect. Example: for h 60 the target width is 60 ×
                // 248 / 180 = 82, so a 124 × 90 image scales by max(0.661, 0.667) to about 83 ×
                // 60.
                sample = Math.max(targetWidth * 1.0f / width, h * 1.0f / height);
                Matrix matrix = new Matrix();
                matrix.setScale(sample, sample);

                Bitmap scale = LMBitmapHelper.createBitmap(bitmap, width, height, matrix, true);
                // When the helper returns a new bitmap, the unscaled source is recycled; when it
                // returns the same object, nothing is freed.
                if (scale != bitmap) {
                    bitmap.recycle();
                    bitmap = scale;
                } else {
                    bitmap = scale;
                }

            }
            // A failed decode leaves tipBitmap null, and onDraw then skips the tip.
            tipBitmap = bitmap;
        }
    }

    /**
     * Values above maxProgress are capped. This call only invalidates: progressX, the bar edges
     * and the gradient still come from the last onSizeChanged.
     */
    public void setProgress(int progress) {
        this.progress = Math.min(progress, maxProgress);
        invalidate();
    }
}
