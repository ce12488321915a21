/*
 * Draws a circular button as a stroked ring around a filled disk, in one of three states 0, 1 and
 * 2, each with its own inner and outer radius. initStyle resets radii, alpha and colours for the
 * current status. onDraw paints from the current radii, which the animators in setStatus rewrite
 * frame by frame before calling invalidate. Moving to state 1 or 0 runs a 150 ms scale animation
 * with clicks disabled, and the new status takes effect only when it ends. State 2 is applied at
 * once and adds a centred icon.
 */
package app.player.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.widget.BitmapGuardImageView;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

public class StatusCircleView extends BitmapGuardImageView {
    public int colorInnerOff;
    public int colorInnerOn;
    public int colorOuterOff;
    public int colorOuterOn;
    public float baseInnerRadius;
    public float baseOuterRadius;
    public float currentInnerRadius;
    public float currentOuterRadius;
    public Bitmap iconBitmap;
    public Matrix iconMatrix;
    public Paint paint;
    public ValueAnimator pulseAnimator;
    public ValueAnimator scaleAnimator;
    public Context context;
    public int status;

    public StatusCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = 0;
        this.context = context;
        initStyle();
    }

    public final void initStyle() {
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setAlpha(1.0F);

        // Ring widths are 8 dp in states 0 and 1 and 4 dp in state 2; a status outside 0 to 2
        // leaves the current radii as they were.
        if (this.status == 1) {
            currentInnerRadius = ScreenUtils.dpToPixelsRounded(36.0F);
            currentOuterRadius = ScreenUtils.dpToPixelsRounded(44.0F);
        } else if (this.status == 0) {
            currentInnerRadius = ScreenUtils.dpToPixelsRounded(28.0F);
            currentOuterRadius = ScreenUtils.dpToPixelsRounded(36.0F);
        } else if (this.status == 2) {
            currentInnerRadius = ScreenUtils.dpToPixelsRounded(32.0F);
            currentOuterRadius = ScreenUtils.dpToPixelsRounded(36.0F);
        }
        // Animations scale from these snapshots, so calling initStyle again puts the current radii
        // back at their resting size.
        baseInnerRadius = currentInnerRadius;
        baseOuterRadius = currentOuterRadius;
        colorInnerOn = ResourceProvider.getInstance().getColor(R.color.aab);
        colorOuterOn = ResourceProvider.getInstance().getColor(R.color.aad);
        colorInnerOff = ResourceProvider.getInstance().getColor(R.color.aac);
        colorOuterOff = ResourceProvider.getInstance().getColor(R.color.aae);
    }

    public final void prepareIconMatrix() {
        if (iconBitmap == null) {
            iconBitmap = LMBitmapHelper.B(R.drawable.etq);
        }
        // The matrix is built once from the view size at first use and is never recomputed; for a
        // 100 px wide view and a 40 px bitmap, dx is 30.
        if (iconMatrix == null && iconBitmap != null) {
            int width = getWidth();
            int height = getHeight();
            int bitmapWidth = iconBitmap.getWidth();
            int bitmapHeight = iconBitmap.getHeight();
            int dx = (width - bitmapWidth) / 2;
            int dy = (height - bitmapHeight) / 2;
            iconMatrix = new Matrix();
            iconMatrix.setTranslate(dx, dy);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
        }
        if (this.status == 0 || this.status == 2) {
            paint.setColor(colorInnerOn);
        } else if (this.status == 1) {
            paint.setColor(colorOuterOn);
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on its path, so drawing at the radius halfway between the inner and
        // outer radius, with a stroke width equal to their difference, fills exactly that band: 28
        // and 36 dp give an 8 dp stroke at radius 32 dp.
        float ringWidth = currentOuterRadius - currentInnerRadius;
        // Both centre coordinates come from half the width, after integer division.
        float center = getWidth() / 2;
        float outerRingDiameter = currentInnerRadius + ringWidth / 2.0F;
        paint.setStrokeWidth(ringWidth);
        canvas.drawCircle(center, center, outerRingDiameter, paint);
        // reset clears the stroke style as well as the colour, so the next circle is drawn filled.
        paint.reset();

        if (this.status == 0 || this.status == 2) {
            paint.setColor(colorInnerOff);
        } else if (this.status == 1) {
            paint.setColor(colorOuterOff);
        }
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, currentInnerRadius, paint);
        if (this.status == 2) {
            prepareIconMatrix();
            canvas.drawBitmap(iconBitmap, iconMatrix, null);
        }
    }

    public void setStatus(int targetStatus) {
        // Any running pulse or transition is cancelled and dropped before a new one is built.
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
            this.pulseAnimator = null;
        }
        if (this.scaleAnimator != null) {
            this.scaleAnimator.cancel();
            this.scaleAnimator = null;
        }
        if (targetStatus == 1) {
            // The scale starts from the radii of the status being left, because status changes
            // only when the animation ends: from state 0 the inner radius grows from 28 dp to 42
            // dp while the outer radius stays where it is.
            this.scaleAnimator = ValueAnimator.ofFloat(1.0F, 1.5F);
            this.scaleAnimator.setRepeatCount(0);
            this.scaleAnimator.setDuration(150L);
            this.scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (Float) animation.getAnimatedValue();
                    currentInnerRadius = baseInnerRadius * scale;
                    // Alpha falls as the scale rises: 0.5 at scale 1.0 and about 0.33 at 1.5;
                    // initStyle restores it to 1 at the end.
                    float alpha = 1.0F / (scale * 2.0F);
                    setAlpha(alpha);
                    invalidate();
                }
            });
            this.scaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    StatusCircleView.this.setClickable(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    StatusCircleView.this.setClickable(true);
                    status = targetStatus;
                    // initStyle swaps in the state-1 radii of 36 and 44 dp and full alpha before
                    // the pulse begins.
                    initStyle();

                    // Repeats without end, swinging the inner radius between 0.9 and 1.05 of its
                    // base, which is 32.4 to 37.8 dp, and stops only when setStatus cancels it.
                    pulseAnimator = ValueAnimator.ofFloat(0.9F, 1.05F);
                    pulseAnimator.setRepeatCount(-1);
                    pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    pulseAnimator.setDuration( 500L);
                    pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Stops pulse frames from changing the radius once the status is no
                            // longer 1.
                            if (status == 1) {
                                float scale = (Float) animation.getAnimatedValue();
                                currentInnerRadius = baseInnerRadius * scale;
                                invalidate();
                            }
                        }
                    });
                    pulseAnimator.start();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    StatusCircleView.this.setClickable(false);
                }
            });
            this.scaleAnimator.start();

        } else if (targetStatus == 0) {

            // Shrinks both radii and alpha together to zero over 150 ms; the resting state-0 style
            // is restored only when the animation ends.
            this.scaleAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            this.scaleAnimator.setRepeatCount(0);
            this.scaleAnimator.setDuration(150L);
            this.scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (Float) animation.getAnimatedValue();
                    currentInnerRadius = baseInnerRadius * scale;
                    currentOuterRadius = baseOuterRadius * scale;
                    setAlpha(scale);
                    invalidate();
                }
            });
            this.scaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    StatusCircleView.this.setClickable(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    StatusCircleView.this.setClickable(true);
                    status = targetStatus;
                    initStyle();
                    invalidate();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    StatusCircleView.this.setClickable(false);
                }
            });
            this.scaleAnimator.start();

        } else if (targetStatus == 2) {
            // State 2 has no animation: the icon is prepared and the new radii are drawn at once.
            prepareIconMatrix();
            this.status = targetStatus;
            initStyle();
            invalidate();
        }
    }
}
