/*
 * Mutable animation state shared by ZoomAnimator, ScaleRunnable and the listeners: zoom factor,
 * minimum zoom, direction mode, start and end times and four rectangles. The screen-derived
 * constants are computed once when the class loads, after AppManager.init().
 */
package app.zoom;

import android.graphics.RectF;

import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.core3.AppManager;

import java.nio.charset.StandardCharsets;

public class ZoomState {

	public static final float halfSize;
	public static final float baseZoom;

	/**
	 * Set on each ZoomAnimator tick to 0 or getDirection(), and back to 0 by reset.
	 */
	public int    mode;
	public long   startTime;
	public long   endTime;
	public long   elapsed;
	public long   lastFrame;
	public float  zoom      = 1f;
	public float  minZoom   = baseZoom;
	public RectF  rectFrom  = new RectF(-1f, 1f, 1f, -1f);
	public RectF  rectTo    = new RectF(-1f, 1f, 1f, -1f);
	public RectF  rectStart = new RectF(0f, 1f, 1f, 0f);
	public RectF  rectEnd   = new RectF(0f, 1f, 1f, 0f);

	public ScaleListener scaleListener;

	static
	{
		byte[] data = {};
		byte[] key = {-115, 44};
		for (int i = 0, k = 0; i < 17; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			data[i] ^= key[k];
		}
		new String(data, StandardCharsets.UTF_8);
		AppManager.init();
		// baseZoom is a fifth of half the screen width: a 1080-pixel-wide screen gives halfSize
		// 540 and baseZoom 108.
		halfSize = CommonHelper.getScreenWidth() * 1f / 2;
		baseZoom = halfSize * 0.2f;
	}

	public ZoomState()
	{
		byte[] first = {};
		final XorCodec decoder = CommonHelper.decoder;

		decoder.decode(first, new byte[]{});

		decoder.decode(new byte[]{}, new byte[]{});

		decoder.decode(new byte[]{}, new byte[]{});

		decoder.decode(new byte[]{}, new byte[]{});

		decoder.decode(new byte[]{}, new byte[]{});

		decoder.decode(new byte[]{}, new byte[]{});
	}

	/**
	 * Chooses by the sign of startTime minus endTime: 2 when positive, 1 when negative, 0 when
	 * equal; startTime 200 and endTime 100 give 2.
	 */
	public int getDirection()
	{
		long direction = startTime - endTime;
		if(direction > 0) {
			return 2;
		} else if (direction < 0) {
			return 1;
		} else {
			return 0;
		}
	}
}
