/*
 * Draws a radar chart. onSizeChanged sets the chart radius from the smaller side of the view.
 * setData stores at least three RadarItem entries and works out the angle between axes and the
 * index of a unique maximum value. onDraw moves the canvas origin to the center, draws the rings
 * and axes, places each item's title and subtitle around its vertex, and can also fill a data
 * polygon. While placing labels, onDraw stores each label's bounding box as a Region on its
 * RadarItem; onTouchEvent hit-tests these regions, so touches that arrive before the first draw
 * match nothing.
 */
package chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.anim.AnimatorDispatcher;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.widget.AnimatorUpdateDispatcher;

import androidx.appcompat.view.menu.a_2;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class RadarChartView extends View {

    public static final int DEFAULT_STATE;
    public RadarChartView.OnRadarAnimationEndListener animationEndListener;
    public List<RadarItem> dataList;
    public float radius;
    public int viewWidth;
    public int viewHeight;
    public RadarChartView.OnRadarTextClickListener textClickListener;
    /**
     * Replaced by the list size in setData, and it also sets how many grid rings onDraw draws, so
     * there are always as many rings as axes.
     */
    public int sideCount = 6;
    /**
     * Angle in radians between neighbouring axes, 2π / sideCount; six items give about 1.047
     * (60°). It stays 0 until setData runs.
     */
    public float angleStep = 0.0F;
    public int gridColor = -7829368;
    public int polygonColor = -1291783937;
    public float gridStrokeWidth = 0.5F;
    /**
     * Label index found under the last ACTION_DOWN, or -1 when the press hit no label; ACTION_UP
     * compares against it.
     */
    public int touchDownIndex = -1;
    /**
     * setData resets this to false; while it is false and animate is set, onDraw starts the
     * grow-in animator instead of drawing the polygon.
     */
    public boolean animationFinished = false;
    public boolean isShowPolygon = false;
    public boolean animate = false;
    public boolean highlightMax = false;
    /**
     * Scale passed to drawPolygon once animationFinished is true; 0 draws nothing and 1 draws the
     * polygon at full size.
     */
    public float animationProgress = 0.0F;
    /**
     * Factor applied to the sp text sizes of the item at maxIndex when highlightMax is set; at its
     * initial 0 that label would get text size 0.
     */
    public float highlightScale = 0.0F;
    /**
     * Index of the strictly largest value, or -1 when the largest value is shared or no value is
     * above 0.
     */
    public int maxIndex = -1;
    public Bitmap icon = null;
    public Paint gridPaint;
    public Paint polygonPaint;
    public Paint titlePaint;
    public Paint subtitlePaint;
    public Paint iconPaint;

    static {
        DEFAULT_STATE = 0;
    }

    public RadarChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // Loaded once in the constructor. It is drawn at the right end of every non-empty
        // subtitle, and its width is added to that subtitle's measured box.
        icon = LMBitmapHelper.getBitmap(R.drawable.fqd);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        polygonPaint = a_2.d(gridPaint, Paint.Style.STROKE);
        polygonPaint.setAntiAlias(true);
        polygonPaint.setColor(polygonColor);
        titlePaint = a_2.d(polygonPaint, Paint.Style.FILL_AND_STROKE);
        titlePaint.setAntiAlias(true);
        subtitlePaint = a_2.d(titlePaint, Paint.Style.FILL);
        subtitlePaint.setAntiAlias(true);
        iconPaint = a_2.d(subtitlePaint, Paint.Style.FILL);
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 14 sp at scaledDensity 3 gives
     * 42.5, which becomes 42. Uses ResourceProvider's metrics rather than the view's context.
     */
    public static int spToPx(float sp) {
        return (int) (sp * ResourceProvider.getInstance().getDisplayMetrics2().scaledDensity + 0.5F);
    }

    // Fills the data polygon, scaled by progress (0..1)
    public final void drawPolygon(Canvas canvas, float progress) {
        if (dataList != null && polygonPaint != null) {
            Path path = new Path();
            path.reset();
            // Reads sideCount entries and calls no null check on them; setData sets sideCount to
            // the list size so the indices stay in range.
            for (int index = 0; index < this.sideCount; index++) {
                // value is taken as a percentage of the radius: value 50 at progress 1 reaches
                // half the radius, and at progress 0.5 a quarter. Values above 100 reach past the
                // outer ring.
                double scale = progress * (dataList.get(index).value / 100.0);
                double polygonRadius = this.radius;
                float step = this.angleStep;
                float position = index;
                // Using sin for x and cos for y puts index 0 straight below the center, because
                // canvas y grows downward. Later indices go on through the right side, the top and
                // the left side.
                float x = (float) (Math.sin(step * position + 0.0F) * polygonRadius * scale);
                double polygonRadius1 = this.radius;
                float y = (float) (Math.cos(this.angleStep * position + 0.0F) * polygonRadius1 * scale);
                if (index == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // Alpha grows with progress up to 128 at full size, so the fill fades in with the
            // animation and never becomes more than about half opaque.
            polygonPaint.setAlpha((int) (progress * 128.0F));
            polygonPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, polygonPaint);
        }
    }

    /**
     * Returns the first item whose stored label region contains the point, or -1. Items with no
     * region yet are skipped, and the coordinates are truncated to int.
     */
    public final int findTouchedIndex(float x, float y) {
        if (dataList == null) {
            return -1;
        }
        for (int index = 0; index < dataList.size(); index++) {
            Region region = dataList.get(index).region;
            if (region != null && region.contains((int) x, (int) y)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Builds a 200 ms linear animator from `from` to `to` with an AnimatorUpdateDispatcher bound
     * to this view, but does not start it; the caller must do that.
     */
    public final ValueAnimator createAnimator(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new AnimatorUpdateDispatcher(this, 5));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200L);
        return animator;
    }

    /**
     * Null entries are allowed in the maximum search, but the list needs at least three entries.
     * showPolygon decides whether a polygon is drawn at all, and animate chooses between the 800
     * ms grow-in and drawing the full polygon at once.
     */
    public void setData(List<RadarItem> list, boolean showPolygon, boolean animate) {
        if (list != null && list.size() >= 3) {
            animationFinished = false;
            this.isShowPolygon = showPolygon;
            this.animate = animate;
            this.dataList = list;
            // The assignment inside the division updates sideCount first; five items give 2π/5 ≈
            // 1.2566 rad (72°).
            angleStep = (float) (6.283185307179586 / (this.sideCount = list.size()));
            double maxValue = 0.0;
            int noIndex = -1;
            int tie = 0;
            int bestIndex = -1;
            // The largest value is highlighted only when it is unique
            for (int index = 0; index < list.size(); index++) {
                RadarItem item = list.get(index);
                if (item != null) {
                    double value = item.value;
                    // maxValue starts at 0, so only positive values can win. [40, 80, 60] gives
                    // maxIndex 1; [40, 80, 80] sets tie and gives -1, and so does [0, 0, 0].
                    if (value > maxValue) {
                        bestIndex = index;
                        maxValue = value;
                        // A new strict maximum clears any tie found at a smaller value, so [50,
                        // 50, 90] ends with tie 0 and maxIndex 2.
                        tie = 0;
                    } else if (value == maxValue) {
                        tie = 1;
                    }
                }
            }
            maxIndex = tie == 0 ? bestIndex : noIndex;
            invalidate();
            return;
        }
        // Null lists and lists with fewer than three entries end up here. The exception message is
        // built at runtime by XOR-ing this array in place with the repeating two-byte key below
        // and decoding the result as UTF-8.
        byte[] bytes = {-48, 27, -31, 83, -22, 6, -23, 17, -31, 1, -92, 28, -30, 83, -32, 18, -16, 18, -92, 16, -27, 29,
                -92, 29, -21, 7, -92, 17, -31, 83, -24, 22, -9, 0, -92, 7, -20, 18, -22, 83, -73};
        byte[] key = {-124, 115};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Wraps the key index so the key repeats across the whole array.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(bytes, charset);
        throw new RuntimeException(message);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // All drawing below uses the view center as its origin. viewWidth and viewHeight come from
        // onSizeChanged, so before that call the origin stays at 0,0.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        List<RadarItem> dataList = this.dataList;
        if (dataList != null && dataList.size() >= 3) {
            Paint gridPaint = this.gridPaint;
            getContext();
            // 0.5 dp converted to pixels, rounded by adding 0.5 and truncating; density 3 gives 2
            // px and density 1 gives 1 px.
            gridPaint.setStrokeWidth((int) (gridStrokeWidth * ResourceProvider.getInstance().getDisplayMetrics2().density + 0.5F));
            Path ringPath = new Path();
            Path axisPath = new Path();
            // Rings are spaced evenly from the center, and the first has radius 0. Radius 300 with
            // six sides gives rings at 0, 60, 120, 180, 240 and 300; sideCount is at least 3, so
            // the divisor is never 0.
            float ringStep = this.radius / (this.sideCount - 1);
            for (int ring = 0; ring < this.sideCount; ring++) {
                float ringRadius = ring * ringStep;
                ringPath.reset();
                for (int vertex = 0; vertex < this.sideCount; vertex++) {
                    double r = ringRadius;
                    float step = this.angleStep;
                    float position = vertex;
                    float x = (float) (Math.sin(step * position + 0.0F) * r);
                    float y = (float) (Math.cos(this.angleStep * position + 0.0F) * r);
                    if (vertex == 0) {
                        ringPath.moveTo(x, y);
                    } else {
                        ringPath.lineTo(x, y);
                    }
                    // The outer ring also draws the axes from the center
                    if (ring == this.sideCount - 1) {
                        // One path is reset for each axis, so every spoke is drawn as a separate
                        // segment from the center to an outer vertex.
                        axisPath.reset();
                        axisPath.moveTo(0.0F, 0.0F);
                        axisPath.lineTo(x, y);
                        canvas.drawPath(axisPath, this.gridPaint);
                    }
                }
                ringPath.close();
                canvas.drawPath(ringPath, this.gridPaint);
            }
            if (this.dataList != null) {
                for (int index = 0; index < this.sideCount; index++) {
                    RadarItem item = this.dataList.get(index);
                    if (item != null) {
                        String title = item.title;
                        String subtitle = item.subtitle;
                        // Labels are anchored at the outer ring's vertex for their axis.
                        float labelRadius = this.radius;
                        Paint titlePaint = this.titlePaint;
                        TextPoint point;
                        if (titlePaint != null && this.subtitlePaint != null) {
                            titlePaint.setColor(item.titleColor);
                            this.subtitlePaint.setColor(item.subtitleColor);
                            // A label is enlarged only when setData found a unique maximum and
                            // highlightMax is set; otherwise every label uses its item's own sp
                            // sizes.
                            if (index == maxIndex && highlightMax) {
                                Paint titleSizePaint = this.titlePaint;
                                getContext();
                                titleSizePaint.setTextSize(spToPx(item.titleTextSize * highlightScale));
                                Paint subtitleSizePaint = this.subtitlePaint;
                                getContext();
                                subtitleSizePaint.setTextSize(spToPx(item.subtitleTextSize * highlightScale));
                            } else {
                                Paint titleSizePaint = this.titlePaint;
                                getContext();
                                titleSizePaint.setTextSize(spToPx(item.titleTextSize));
                                Paint subtitleSizePaint = this.subtitlePaint;
                                getContext();
                                subtitleSizePaint.setTextSize(spToPx(item.subtitleTextSize));
                            }
                            Paint.FontMetrics titleMetrics = this.titlePaint.getFontMetrics();
                            float titleHeight = titleMetrics.descent - titleMetrics.ascent;
                            Paint.FontMetrics subtitleMetrics = this.subtitlePaint.getFontMetrics();
                            float subtitleHeight = subtitleMetrics.descent - subtitleMetrics.ascent;
                            float titleWidth = this.titlePaint.measureText(item.title);
                            float subtitleTextWidth = this.subtitlePaint.measureText(item.subtitle);
                            Bitmap icon = this.icon;
                            // The icon follows the subtitle, so its width counts toward the
                            // subtitle box used for alignment and for the touch bounds.
                            float subtitleWidth = subtitleTextWidth + (icon == null ? 0 : icon.getWidth());
                            float maxWidth = Math.max(titleWidth, subtitleWidth);
                            float maxHeight = Math.max(titleHeight, subtitleHeight);
                            RectF bounds = new RectF();
                            double angle = this.angleStep * index + 0.0F;
                            // The integer degrees, truncated toward zero, choose the placement
                            // branch: 0 is below the center, 60 lower right, 120 upper right, 180
                            // top, 240 upper left, and 270 to 359 the left side. Only these exact
                            // values match; any other angle falls to the branch that puts both
                            // texts at the origin.
                            int degrees = (int) Math.toDegrees(angle);
                            double r = labelRadius;
                            float vertexX = (float) (Math.sin(angle) * r);
                            float vertexY = (float) (Math.cos(angle) * r);
                            // Vertical gap of 3 dp between the title line and the subtitle line.
                            float gap = ScreenUtils.dpToPixelsRounded(3.0F);
                            float subtitleY;
                            float titleY;
                            float subtitleX;
                            float titleX;
                            // Label placement depends on the vertex direction
                            if (degrees == 180) {
                                // Top vertex: the title is lifted maxHeight above the vertex and
                                // centred on vertexX, with the narrower subtitle placed under it.
                                if (titleWidth > subtitleWidth) {
                                    titleX = vertexX - titleWidth / 2.0F;
                                    titleY = vertexY - maxHeight;
                                    subtitleX = vertexX - (titleWidth - subtitleWidth) / 2.0F;
                                    subtitleY = a_2.a(titleHeight, 2.0F, titleY, gap);
                                    bounds.set(vertexX - maxWidth, titleY, vertexX + maxWidth, vertexY + maxHeight);
                                } else {
                                    titleX = vertexX - titleWidth / 2.0F;
                                    titleY = vertexY - maxHeight;
                                    subtitleX = vertexX - subtitleWidth / 2.0F;
                                    subtitleY = a_2.a(titleHeight, 2.0F, titleY, gap);
                                    bounds.set(vertexX - maxWidth, titleY, vertexX + maxWidth, vertexY + maxHeight);
                                }
                            } else if (degrees == 60) {
                                // Lower-right vertex: the labels start 10 dp right of and 12 dp
                                // below the vertex. The x of the narrower line is derived by a_2.B
                                // from both widths.
                                titleX = vertexX + ScreenUtils.dpToPixelsRounded(10.0F);
                                titleY = vertexY + ScreenUtils.dpToPixelsRounded(12.0F);
                                if (titleWidth > subtitleWidth) {
                                    subtitleX = a_2.B(titleWidth, subtitleWidth, 2.0F, titleX);
                                    subtitleY = gap + titleY;
                                    bounds.set(titleX - maxWidth, titleY - maxHeight, maxWidth + titleX, titleY + maxHeight);
                                    // The title moves up by half its height only after the bounds
                                    // are set, so the touch box uses the y from before the shift.
                                    titleY -= titleHeight / 2.0F;
                                } else {
                                    float shiftedX = a_2.B(subtitleWidth, titleWidth, 2.0F, titleX);
                                    subtitleY = a_2.a(titleHeight, 2.0F, titleY, gap);
                                    bounds.set(titleX - maxWidth, titleY - maxHeight, maxWidth + titleX, maxHeight + titleY);
                                    // When the subtitle is wider, it takes the base x and the
                                    // title takes the derived x.
                                    subtitleX = titleX;
                                    titleX = shiftedX;
                                }
                            } else if (degrees == 120) {
                                // Upper-right vertex: the labels sit 10 dp right of and 10 dp
                                // below the vertex, laid out as in the lower-right case.
                                titleX = vertexX + ScreenUtils.dpToPixelsRounded(10.0F);
                                float labelY = vertexY + ScreenUtils.dpToPixelsRounded(10.0F);
                                if (titleWidth > subtitleWidth) {
                                    titleY = labelY - titleHeight / 2.0F;
                                    subtitleX = a_2.B(titleWidth, subtitleWidth, 2.0F, titleX);
                                    subtitleY = gap + labelY;
                                    bounds.set(titleX - maxWidth, labelY - maxHeight, maxWidth + titleX, labelY + maxHeight);
                                } else {
                                    float shiftedX = a_2.B(subtitleWidth, titleWidth, 2.0F, titleX);
                                    float halfTitleHeight = titleHeight / 2.0F;
                                    titleY = labelY - halfTitleHeight;
                                    subtitleY = gap + (halfTitleHeight + titleY);
                                    bounds.set(titleX - maxWidth, labelY - maxHeight, maxWidth + titleX, labelY + maxHeight);
                                    subtitleX = titleX;
                                    titleX = shiftedX;
                                }
                            } else if (degrees == 240) {
                                // Upper-left vertex: the labels end 10 dp left of the vertex, so x
                                // is counted back from labelX by the wider width. With labelX 200
                                // and widths 80 and 60, the title starts at 120.
                                float labelX = vertexX - ScreenUtils.dpToPixelsRounded(10.0F);
                                float labelY = vertexY + ScreenUtils.dpToPixelsRounded(5.0F);
                                if (titleWidth > subtitleWidth) {
                                    titleX = labelX - maxWidth;
                                    titleY = labelY - titleHeight / 2.0F;
                                    subtitleX = a_2.B(titleWidth, subtitleWidth, 2.0F, titleX);
                                    subtitleY = gap + labelY;
                                    bounds.set(titleX, labelY - maxHeight, labelX + maxWidth, labelY + maxHeight);
                                } else {
                                    // When the subtitle is wider, the title is centred over it:
                                    // labelX 200, title 40 and subtitle 60 give subtitle x 140 and
                                    // title x 200 − 10 − 40 = 150, so both lines are centred at
                                    // 170.
                                    titleX = labelX - (subtitleWidth - titleWidth) / 2.0F - titleWidth;
                                    titleY = labelY - titleHeight / 2.0F;
                                    subtitleX = labelX - maxWidth;
                                    subtitleY = gap + labelY;
                                    bounds.set(subtitleX, labelY - maxHeight, labelX + maxWidth, labelY + maxHeight);
                                }
                            } else if (degrees >= 270 && degrees < 360) {
                                // Left side: both lines end at labelX, 10 dp left of the vertex,
                                // and the bounds stop at labelX.
                                float labelX = vertexX - ScreenUtils.dpToPixelsRounded(10.0F);
                                float labelY = vertexY + ScreenUtils.dpToPixelsRounded(10.0F);
                                if (titleWidth > subtitleWidth) {
                                    titleX = labelX - maxWidth;
                                    titleY = labelY - titleHeight / 2.0F;
                                    subtitleX = labelX - subtitleWidth;
                                    subtitleY = gap + labelY;
                                    bounds.set(titleX, labelY - maxHeight, labelX, labelY + maxHeight);
                                } else {
                                    titleX = labelX - (subtitleWidth - titleWidth) / 2.0F - titleWidth;
                                    subtitleX = labelX - maxWidth;
                                    subtitleY = gap + labelY;
                                    bounds.set(subtitleX, labelY - maxHeight, labelX, labelY + maxHeight);
                                    titleY = labelY - titleHeight / 2.0F;
                                }
                            } else if (degrees != 360 && degrees != 0) {
                                // Angles with no placement rule leave the bounds empty, so this
                                // label's region never matches a touch.
                                subtitleY = 0.0F;
                                titleY = 0.0F;
                                subtitleX = 0.0F;
                                titleX = 0.0F;
                            } else {
                                // Bottom vertex: the labels hang 20 dp below the vertex, with the
                                // title centred on vertexX.
                                titleY = vertexY + ScreenUtils.dpToPixelsRounded(20.0F);
                                if (titleWidth > subtitleWidth) {
                                    titleX = vertexX - titleWidth / 2.0F;
                                    subtitleX = titleX - (titleWidth - subtitleWidth) / 2.0F;
                                    subtitleY = a_2.a(titleHeight, 2.0F, titleY, gap);
                                    bounds.set(vertexX - maxWidth, titleY, vertexX + maxWidth, maxHeight + titleY);
                                } else {
                                    titleX = vertexX - titleWidth / 2.0F;
                                    subtitleX = vertexX - subtitleWidth / 2.0F;
                                    subtitleY = a_2.a(titleHeight, 2.0F, titleY, gap);
                                    bounds.set(vertexX - maxWidth, titleY, vertexX + maxWidth, maxHeight + titleY);
                                }
                            }
                            // The bounds were computed relative to the translated canvas, so the
                            // region is shifted by the center offset to match MotionEvent
                            // coordinates.
                            int centerX = viewWidth / 2;
                            int centerY = viewHeight / 2;
                            Rect rect = new Rect();
                            rect.set((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                            // Touch region in view coordinates
                            Region region = new Region(rect);
                            Region translatedRegion = new Region();
                            region.translate(centerX, centerY, translatedRegion);
                            item.region = translatedRegion;
                            // Moves the subtitle baseline 4 dp down; the icon rectangle below is
                            // measured from this baseline.
                            float subtitleBaseline = subtitleY + ScreenUtils.dpToPixelsRounded(4.0F);
                            // textWidth receives the subtitle width including the icon, and the
                            // baseline field receives the subtitle line height.
                            point = new TextPoint(titleX, titleY, subtitleX, subtitleBaseline, subtitleWidth, subtitleHeight);
                        } else {
                            point = new TextPoint();
                        }
                        canvas.drawText(title, point.x, point.y, this.titlePaint);
                        Paint subtitlePaint = this.subtitlePaint;
                        if (!TextUtils.isEmpty(subtitle)) {
                            canvas.drawText(subtitle, point.valueX, point.valueY, subtitlePaint);
                            if (this.icon != null) {
                                canvas.save();
                                // The icon box ends at the right edge of the subtitle box and at
                                // its baseline, and starts half an icon height below the top of
                                // the subtitle line. With baseline 500, line height 40 and a 24 px
                                // icon, top is 472 and bottom is 500; drawBitmap scales the bitmap
                                // to fit.
                                float left = point.valueX + point.textWidth - this.icon.getWidth();
                                float textTop = point.valueY - point.baseline;
                                float top = this.icon.getHeight() / 2.0F + textTop;
                                float right = point.valueX + point.textWidth;
                                float bottom = point.valueY;
                                RectF iconBounds = new RectF(left, top, right, bottom);
                                canvas.drawBitmap(this.icon, null, iconBounds, iconPaint);
                                canvas.restore();
                            }
                        }
                    }
                }
            }
        }
        // The polygon is drawn after the grid and labels, so it is painted over them.
        if (isShowPolygon) {
            if (animate) {
                // The polygon shows only once animationFinished is true, scaled by
                // animationProgress. Until then, each draw starts an 800 ms animator carrying a
                // PulseEndListener.
                if (animationFinished) {
                    drawPolygon(canvas, animationProgress);
                } else {
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    animator.setDuration(800L);
                    animator.addUpdateListener(new AnimatorDispatcher(this, 3));
                    animator.addListener(new PulseEndListener(this));
                    animator.setInterpolator(new LinearInterpolator());
                    animator.start();
                }
            } else {
                drawPolygon(canvas, 1.0F);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The halving is done in integers before the 0.6 factor: 1080×901 gives 901/2 = 450, then
        // 270 px.
        radius = Math.min(height, width) / 2 * 0.6F;
        this.viewWidth = width;
        this.viewHeight = height;
        // Requests a redraw so the chart uses the new radius and center.
        postInvalidate();
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        // getAction is compared without masking, so only the plain single-pointer action codes
        // reach these branches.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    findTouchedIndex(x, y);
                }
            } else {
                // A click is reported only when released on the label it started on
                int upIndex = findTouchedIndex(x, y);
                int downIndex = this.touchDownIndex;
                if (upIndex == downIndex && upIndex != -1) {
                    RadarChartView.OnRadarTextClickListener listener = this.textClickListener;
                    if (listener != null) {
                        List<RadarItem> dataList = this.dataList;
                        // Falls back to id 0 when the list or the item is null.
                        int id = dataList != null && dataList.get(downIndex) != null ? this.dataList.get(downIndex).id : 0;
                        ((LoopCarouselView) listener).reportClick(id);
                    }
                }
            }
        } else {
            this.touchDownIndex = findTouchedIndex(x, y);
        }
        // Returns true for every event so the view keeps getting the gesture through ACTION_UP,
        // which the click check depends on.
        return true;
    }

    /**
     * Passes showPolygon false, so no polygon is drawn whatever animate says.
     */
    public void setDataList(List<RadarItem> list) {
        this.setData(list, false, true);
    }

    public void setOnRadarAnimationEnd(RadarChartView.OnRadarAnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    public void setOnRadarTextClickListener(RadarChartView.OnRadarTextClickListener listener) {
        this.textClickListener = listener;
    }

    public interface OnRadarAnimationEndListener {
        void onAnimationEnd();
    }

    public interface OnRadarTextClickListener {
    }

    /**
     * x and y hold the title position, valueX and valueY the subtitle start and baseline, and
     * textWidth the subtitle-plus-icon width. The baseline field holds the subtitle line height,
     * which onDraw uses to find the top of the subtitle line.
     */
    public static class TextPoint extends PointF {
        public float valueX;
        public float valueY;
        public float textWidth;
        public float baseline;

        /**
         * All fields are 0; onDraw uses this when a text paint is null, so the title is drawn at
         * the origin.
         */
        public TextPoint() {
        }

        public TextPoint(float x, float y, float valueX, float valueY, float textWidth, float baseline) {
            super(x, y);
            this.valueX = valueX;
            this.valueY = valueY;
            this.textWidth = textWidth;
            this.baseline = baseline;
        }
    }

}
