/*
 * Draws a circular loading indicator made of a filled disc, a ring, and a gradient arc that sweeps
 * clockwise from the top in proportion to progress, plus an optional percentage label. The
 * constructor reads colors and sizes from styled attributes, builds the paints, and sets up a
 * sweep gradient and arc rectangle for a default 50 dp square. onMeasure uses that default size
 * for wrap_content, and onLayout replaces width and height with the measured size. setProgress
 * clamps the value and redraws.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LoadingProgressView extends View {

    public Context context;
    public SweepGradient sweepGradient;
    public Paint backgroundPaint;
    public Paint textPaint;
    public Paint progressPaint;
    public Paint ringPaint;

    public RectF arcRect;

    public int[] gradientColors;
    public float textSize;

    /**
     * width and height start as the 50 dp default and are overwritten in onLayout. Both onDraw and
     * onMeasure read them.
     */
    public float width;
    public float height;
    /**
     * progress stays within 0 and max when it is set through setProgress.
     */
    public int progress = 0;
    public int max = 100;
    public boolean showText = true;
    public float strokeWidth;


    public LoadingProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        this.context=context;
        final TypedArray a = context.obtainStyledAttributes(attrs,
                com.app.live.R.styleable.LoadingProgressView);
        // Values are read by index from the LoadingProgressView styleable. Fallback colors come
        // from app resources, and fallback sizes are converted from dp.
        int textColor = a.getColor(5,Color.WHITE);
        textSize = a.getDimension(6, ScreenUtils.dpToPixelsRounded(12.0f));
        int startColor=a.getColor(4,ResourceProvider.getInstance().getColor(R.color.xr));
        int endColor=a.getColor(3,ResourceProvider.getInstance().getColor(R.color.xq));
        int ringColor = a.getColor(0, ResourceProvider.getInstance().getColor(R.color.xo));
        strokeWidth = a.getDimension(1, ScreenUtils.dpToPixelsRounded(2.0f));
        int circleColor = a.getColor(2, ResourceProvider.getInstance().getColor(R.color.xp));
        a.recycle();

        width = ScreenUtils.dpToPixelsRounded(50.0f);
        height = ScreenUtils.dpToPixelsRounded(50.0f);

        // Putting the end color at both ends of the gradient lets the sweep wrap around without a
        // seam at its start angle.
        gradientColors = new int[]{
                endColor,
                startColor,
                endColor
        };

        arcRect = new RectF();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStyle(Paint.Style.FILL);

        ringPaint= PaintUtils.applyColor(backgroundPaint,ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        ringPaint.setStrokeWidth(strokeWidth);

        // textPaint starts from applyColor on the ring paint, and its text color and size are then
        // set.
        textPaint = PaintUtils.applyColor(ringPaint,circleColor);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);


        // This paint is built fresh rather than derived from another, so its only drawing state is
        // antialiasing, round caps, stroke width and the gradient shader.
        progressPaint = new Paint();
        progressPaint.reset();
        progressPaint.clearShadowLayer();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // The gradient center and rotation pivot use the 50 dp default size fixed at construction.
        // Later changes to width and height in onLayout do not rebuild the gradient.
        sweepGradient = new SweepGradient(width/2, height/2, gradientColors, null);
        Matrix matrix = new Matrix();
        // Rotating by -90 degrees moves the gradient's start from the 3 o'clock position to 12
        // o'clock, matching the arc's start angle.
        matrix.setRotate(-90, width/2, height/2);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);


        // Insetting by the stroke width keeps the arc's stroke inside the bounds. This rectangle
        // also uses the construction-time size.
        arcRect.set(strokeWidth,
                strokeWidth,
                width - strokeWidth,
                height - strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a full disc whose radius is half the width, using the fill-style background paint.
        canvas.drawCircle(width/2, height/2,width/2, backgroundPaint);
        // 圈的属性
        canvas.drawCircle(width/2, height/2, (width/2) -strokeWidth,ringPaint);
        // The sweep angle uses integer math with the multiplication first. For example, progress
        // 25 of max 100 gives 25*360/100 = 90 degrees. max is the divisor, so it must be nonzero.
        canvas.drawArc(arcRect, -90, progress*360/max,
                false, progressPaint);
        if (showText) {
            // The percentage is an integer. For example, 7 of 20 gives 700/20 = 35.
            String number = Integer.toString(progress*100 / max);
            byte[] suffixBytes = {-100};
            byte[] suffixKey = {-71, -41};
            // Each suffix byte is XORed with the key byte at the same index modulo the key length,
            // with the key index resetting to 0 at the end. The result is decoded as UTF-8 and
            // appended to the number.
            int length = suffixBytes.length;
            int keyLength = suffixKey.length;
            int i = 0;
            int k = 0;
            // 按位异或解出后缀
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                suffixBytes[i] ^= suffixKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String text = number + new String(suffixBytes, charset);
            // The left shift is a fraction of the measured text width, chosen by character count:
            // a third for 2 characters, 1/2.5 for 3, and half otherwise. For example, 30 px with 3
            // characters shifts 12 px left of center. The baseline sits textSize/3 below the
            // center.
            float textWidth = textPaint.measureText(text);
            float realWidth=0;
            if (text.length()==2){
                realWidth=textWidth/3;
            }else if (text.length()==3){
                realWidth=textWidth/2.5f;
            }else {
                realWidth=textWidth/2;
            }
            canvas.drawText(text, (width / 2)-realWidth,(height / 2)+(textSize/3), textPaint);

        }
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The measured size replaces the default, so later draws size the disc and ring to the
        // view. arcRect and the gradient are not recomputed here.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If either dimension is AT_MOST (wrap_content), both take the stored width and height,
        // which hold the 50 dp default before the first layout. Otherwise the spec sizes are used
        // as given.
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // 如果设置 wrap_content属性  或者 确定父布局的尺寸


        if (widthMode == View.MeasureSpec.AT_MOST ||
                heightMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension((int) this.width, (int) this.height);

        }else {
            setMeasuredDimension(width,height);
        }
    }

    public void setMax(int max) {
        // Only stores the new max. The current progress is not re-clamped, and nothing is redrawn
        // until the next invalidate.
        this.max = max;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped. For example, -5 becomes 0, and 150 with max 100 becomes
        // 100.
        if (progress < 0)
            progress = 0;
        else if (progress > this.max)
            progress = this.max;
        this.progress = progress;
        invalidate();
    }
}
