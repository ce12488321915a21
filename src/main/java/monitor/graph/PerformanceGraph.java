/*
 * Keeps a fixed-size window of metric samples and the float coordinates Canvas needs to plot them.
 * A graph named EVENT plots them as separate points; every other graph plots them as joined
 * segments. addSample appends a sample and slides the window left once it is full, and draw
 * renders the filled part. Both lock on the instance, so one thread can add samples while another
 * draws. Bounds must have a nonzero size first, or every sample is rejected.
 */
package monitor.graph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import app.perf.metrics.Metric;

import java.util.Locale;

public final class PerformanceGraph {
	public final int color;
	public Paint paint;
	public int count;
	public final int capacity;
	public final Metric[] samples;
	/**
	 * Line mode stores x1,y1,x2,y2 per adjacent sample pair, and event mode stores x,y per sample.
	 */
	public final float[] points;
	public boolean drawEnabled;
	public final String name;
	public final Rect scratchRect = new Rect();
	public final Rect bounds = new Rect();
	public boolean eventMode = false;

	public PerformanceGraph() {
		name = null;
		color = Color.WHITE;
		capacity = 10;
		samples = new Metric[capacity];
		points = new float[(capacity - 1) * 4];
	}

	public PerformanceGraph(String graphName, int color, int length) {
		name = graphName;
		this.color = color;
		capacity = length;
		samples = new Metric[capacity];
		// Only the exact name EVENT picks point mode: capacity 30 needs 60 floats instead of 116.
		if (graphName.contentEquals("EVENT")) {
		    eventMode = true;
        }
		if (eventMode) {
			points = new float[capacity * 2];
		} else {
			points = new float[(capacity - 1) * 4];
		}
	}

	public boolean addSample(Metric metric) {
		// Fewer than three slots or an empty area rejects the sample without storing it.
		if (TextUtils.isEmpty(name) || capacity < 3 || bounds.width() <= 0 || bounds.height() <= 0) {
			return false;
		}
		// The division is on ints before widening, so a width of 100 over 30 slots gives 3, not
		// 3.33.
		float width = bounds.width() / capacity;
		if (eventMode) {
            synchronized (this) {
                ++count;
                // When the window is full, the oldest sample is dropped and the remaining entries
                // shift one slot left. Their x values are then rewritten so each slot keeps its
                // column.
                if (count > capacity) {
                    count = capacity;
                    // shift samples
                    for (int i = 1; i < samples.length; ++i) {
                        samples[i - 1] = samples[i];
                    }
                    // shift X coord
                    System.arraycopy(points, 2, points, 0, (capacity - 1) * 2);
                    for (int i = 1; i < capacity; ++i) {
                        points[(i - 1) * 2 + 0] = bounds.left + width * (i - 1);
                    }
                }
                samples[count - 1] = metric;
                if (count > 0) {
                    points[(count - 1) * 2 + 0] = bounds.left + width * (count - 1);
                    // A positive event sits on the top edge; otherwise its y is -100.
                    if (metric.getValue() > 0) {
                        points[(count - 1) * 2 + 1] = bounds.top;
                    } else {
                        points[(count - 1) * 2 + 1] = -100;
                    }
                }
            }

        } else {
            synchronized (this) {
                ++count;
                if (count > capacity) {
                    count = capacity;
                    // shift samples
                    for (int i = 1; i < samples.length; ++i) {
                        samples[i - 1] = samples[i];
                    }
                    // shift X coordinates
                    System.arraycopy(points, 4, points, 0, (capacity - 2) * 4);
                    for (int i = 2; i < capacity; ++i) {
                        points[(i - 2) * 4 + 0] = bounds.left + width * (i - 2);
                        points[(i - 2) * 4 + 2] = bounds.left + width * (i - 1);
                    }
                }
                samples[count - 1] = metric;
                // A segment needs two samples, so the first sample writes no coordinates.
                if (count > 1) {
                    float ratio = samples[count - 2].getRatio();
                    points[(count - 2) * 4 + 0] = bounds.left + width * (count - 2);
                    // A ratio of 0 maps to the bottom edge and 1 to the top. With top 0, height
                    // 200 and ratio 0.25, y is 150.
                    points[(count - 2) * 4 + 1] = bounds.top + bounds.height() - (ratio * bounds.height());
                    points[(count - 2) * 4 + 2] = bounds.left + width * (count - 1);
                    points[(count - 2) * 4 + 3] = bounds.top + bounds.height() - (metric.getRatio() * bounds.height());
                }
            }
        }
		return true;
	}
    public String describe() {
        // v stays -1 when no sample exists yet.
        float v = -1;
        synchronized (this) {
            if (count > 0) {
                v =  samples[count - 1].getValue();
            }
        }
        return String.format(Locale.getDefault(), "", name, v);
    }
	public boolean draw(Canvas canvas, Paint defaultPaint) {
		if (!drawEnabled) {
			return false;
		}
		synchronized (this) {
			// Nothing is drawn until there are three samples. The paint is built once, with width
			// 12 for points and 4 for lines.
			if (count > 2) {
				if (paint == null) {
					paint = new Paint();
					paint.setAntiAlias(true);
					if (eventMode){
						paint.setStrokeWidth(12);
					} else {
						paint.setStrokeWidth(4);
					}
					paint.setColor(color);
				}
				Paint usePaint = paint;
				if (eventMode) {
					// Only the filled part of the array is drawn: count*2 floats as points, or
					// (count-1)*4 as segments.
					canvas.drawPoints(points, 0, count * 2, usePaint);
				}else {
					canvas.drawLines(points, 0, (count - 1) * 4, usePaint);
				}
				return true;
			}
			return false;
		}
	}
}
