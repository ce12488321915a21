/*
 * Draws the overlay for a camera preview around the framing rectangle that the camera manager
 * supplies. It darkens everything outside that rectangle, draws corner brackets, moves a laser
 * bitmap down the rectangle, and draws points handed in through addPossibleResultPoint. Styling
 * comes from the innerrect attributes, read once in the constructor. onDraw schedules its own
 * redraw of the rectangle, so the animation runs only while a camera manager with a framing rect
 * is set. Without one, nothing is drawn and no redraw is scheduled.
 */
package com.beldetia.user.lib_zxing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.beldetia.common.resource.LMBitmapHelper;
import com.google.zxing.ResultPoint;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import camera.CameraManager2;

import app.res.ResourceProvider;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

    /**
     * Pixels the laser moves per frame, from attribute 7, default 5.
     */
    public int scanSpeed;
    public int cornerColor;
    /**
     * Length and thickness of the bracket arms in pixels, from dimension attributes with defaults
     * 30 and 7.
     */
    public int cornerLength;
    public int cornerThickness;
    public CameraManager2 cameraManager;
    public final Paint paint;
    /**
     * Reused every frame, so onDraw does not allocate a Rect.
     */
    public Rect scanLineRect = new Rect();
    public Bitmap laserBitmap;
    public final int maskColor = ResourceProvider.getInstance().getColor(R.color.ack);
    public final int resultPointColor;
    /**
     * Top edge of the laser. The value 0 means the laser has not started, and the next draw resets
     * it to the frame top.
     */
    public int scanLineY;
    /**
     * Points added since the last draw; the set is swapped for a new one each frame that has
     * points. addPossibleResultPoint guards it with the set's own lock.
     */
    public Collection<ResultPoint> possibleResultPoints;
    /**
     * Points drawn in the previous frame, redrawn dimmer once; null when there are none.
     */
    public Collection<ResultPoint> lastResultPoints;
    public boolean drawResultPoints;

    static {
        // XOR-decodes an obfuscated string whose result is not used
        byte[] data = {};
        byte[] key = {-18, 37};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ResourceProvider.getInstance().getColor(R.color.yo);
        this.resultPointColor = ResourceProvider.getInstance().getColor(R.color.xb);
        this.paint = new Paint();
        this.possibleResultPoints = new HashSet<>(5);
        // Default laser bitmap, replaced below by the drawable from attribute 5.
        this.laserBitmap = LMBitmapHelper.B(R.drawable.gkk);
        // Attribute indices read below: 0 corner color, 1 length, 2 thickness, 5 laser drawable, 6
        // draw points, 7 speed.
        TypedArray a = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.innerrect);

        byte[] colorData = {};
        byte[] colorKey = {88, 45};
        int index = 0;
        int keyIndex = 0;
        while (index < 7) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            colorData[index] ^= colorKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The corner color falls back to a parsed color string when attribute 0 is absent.
        this.cornerColor = a.getColor(0, Color.parseColor(new String(colorData, charset)));
        this.cornerLength = (int) a.getDimension(1, 30);
        this.cornerThickness = (int) a.getDimension(2, 7);
        this.laserBitmap = LMBitmapHelper.B(a.getResourceId(5, R.drawable.gkk));
        this.scanSpeed = a.getInt(7, 5);
        this.drawResultPoints = a.getBoolean(6, true);
        // The TypedArray is recycled once all values are read and is not touched afterwards.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.cameraManager != null) {
            Rect frame = this.cameraManager.getFramingRect();
            if (frame != null) {
                Rect rect = frame;
                int canvasWidth = canvas.getWidth();
                int canvasHeight = canvas.getHeight();
                // Four mask strips cover the areas above, left of, right of and below the frame.
                // Because of the +1 offsets, the frame plus its right column and bottom row stay
                // clear.
                this.paint.setColor(this.maskColor);
                float canvasRight = (float) canvasWidth;
                canvas.drawRect(0f, 0f, canvasRight, (float) frame.top, this.paint);
                canvas
                        .drawRect(0f, (float) frame.top, (float) frame.left,
                                (float) (frame.bottom + 1), this.paint);
                canvas
                        .drawRect((float) (frame.right + 1), (float) frame.top, canvasRight,
                                (float) (frame.bottom + 1), this.paint);
                canvas
                        .drawRect(0f, (float) (frame.bottom + 1), canvasRight, (float) canvasHeight,
                                this.paint);
                // Eight bars, two per corner, sit just outside the frame and form an L around each
                // corner. With thickness 7, length 30 and the top-left corner at (100,100), the
                // vertical bar spans x 93..100, y 100..130 and the horizontal bar spans x 93..130,
                // y 93..100.
                this.paint.setColor(this.cornerColor);
                this.paint.setStyle(Paint.Style.FILL);
                canvas
                        .drawRect((float) (rect.left - this.cornerThickness), (float) rect.top,
                                (float) rect.left,
                                (float) (rect.top + this.cornerLength), this.paint);
                canvas
                        .drawRect((float) (rect.left - this.cornerThickness),
                                (float) (rect.top - this.cornerThickness),
                                (float) (rect.left + this.cornerLength), (float) rect.top,
                                this.paint);
                canvas
                        .drawRect((float) rect.right, (float) rect.top,
                                (float) (rect.right + this.cornerThickness),
                                (float) (rect.top + this.cornerLength), this.paint);
                canvas
                        .drawRect((float) (rect.right - this.cornerLength),
                                (float) (rect.top - this.cornerThickness),
                                (float) (rect.right + this.cornerThickness), (float) rect.top,
                                this.paint);
                canvas
                        .drawRect((float) (rect.left - this.cornerThickness),
                                (float) (rect.bottom - this.cornerLength), (float) rect.left,
                                (float) rect.bottom, this.paint);
                canvas
                        .drawRect((float) (rect.left - this.cornerThickness), (float) rect.bottom,
                                (float) (rect.left + this.cornerLength),
                                (float) (rect.bottom + this.cornerThickness), this.paint);
                canvas
                        .drawRect((float) rect.right, (float) (rect.bottom - this.cornerLength),
                                (float) (rect.right + this.cornerThickness), (float) rect.bottom,
                                this.paint);
                canvas
                        .drawRect((float) (rect.right - this.cornerLength), (float) rect.bottom,
                                (float) (rect.right + this.cornerThickness),
                                (float) (rect.bottom + this.cornerThickness), this.paint);
                // On the first draw the laser starts at the frame top.
                if (this.scanLineY == 0) {
                    this.scanLineY = rect.top;
                }

                // The laser is 30 px tall. When its top reaches bottom minus 30 it wraps to the
                // top; otherwise it moves down by scanSpeed. For a frame from 100 to 400 at speed
                // 5, it steps 105, 110, … 370 and then jumps back to 100.
                int lineHeight = 30;
                if (this.scanLineY >= rect.bottom - lineHeight) {
                    this.scanLineY = rect.top;
                } else {
                    this.scanLineY += this.scanSpeed;
                }

                if (this.laserBitmap != null) {
                    // The bitmap is scaled into a strip as wide as the frame and as tall as the
                    // line.
                    this.scanLineRect.set(rect.left, this.scanLineY, rect.right,
                            this.scanLineY + lineHeight);
                    canvas.drawBitmap(this.laserBitmap, null, this.scanLineRect, this.paint);
                }

                // New points are drawn at radius 6 and become the previous set. Previous points
                // are drawn once more at radius 3. A frame with no new points clears the previous
                // set, so a point shows on at most two frames.
                Collection<ResultPoint> currentPoints = this.possibleResultPoints;
                Collection<ResultPoint> previousPoints = this.lastResultPoints;
                if (currentPoints.isEmpty()) {
                    this.lastResultPoints = null;
                } else {
                    // A fresh set replaces the field, so points added from now on go into it while
                    // the old set is drawn. Point coordinates are offset by the frame's left and
                    // top.
                    this.possibleResultPoints = new HashSet<>(5);
                    this.lastResultPoints = currentPoints;
                    this.paint.setAlpha(255);
                    this.paint.setColor(this.resultPointColor);
                    if (this.drawResultPoints) {
                        Iterator<ResultPoint> iterator = currentPoints.iterator();

                        while (iterator.hasNext()) {
                            ResultPoint point = iterator.next();
                            canvas
                                    .drawCircle(point.getX() + (float) rect.left,
                                            point.getY() + (float) rect.top, 6.0f,
                                            this.paint);
                        }
                    }
                }

                if (previousPoints != null) {
                    this.paint.setAlpha(127);
                    this.paint.setColor(this.resultPointColor);
                    if (this.drawResultPoints) {
                        Iterator<ResultPoint> iterator = previousPoints.iterator();

                        while (iterator.hasNext()) {
                            ResultPoint point = iterator.next();
                            canvas
                                    .drawCircle(point.getX() + (float) rect.left,
                                            point.getY() + (float) rect.top, 3.0f,
                                            this.paint);
                        }
                    }
                }

                // Redraws only the frame area after 20 ms, about 50 frames a second; this call
                // drives the laser and point animation.
                this.postInvalidateDelayed(20, rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }

    /** Keeps a point the decoder found, drawn on the next frame. */
    public void addPossibleResultPoint(ResultPoint point) {
        Collection<ResultPoint> points = possibleResultPoints;
        // The point is added under the set's own lock; invalidate then requests the redraw that
        // shows it.
        synchronized (points) {
            points.add(point);
        }
        invalidate();
    }

    /**
     * Must be set for anything to be drawn, because onDraw returns early while it is null.
     */
    public void setCameraManager(CameraManager2 cameraManager) {
        this.cameraManager = cameraManager;
    }
}
