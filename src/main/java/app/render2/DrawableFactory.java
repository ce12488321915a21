/*
 * Builds Drawable2d quads for composited video views. Each factory computes a placement rectangle
 * in the -1..1 clip range and a texture rectangle in the 0..1 range, then passes both, with flip
 * flags and the frame size, to Drawable2d.a or to Beam9DimensUtils.c. textureRect is the shared
 * helper that center-crops a frame to a target aspect ratio. createSplitDrawable also animates the
 * boundary between two views, reading and writing the shared ZoomState and its timestamps on each
 * call. unitScale is a static cache of one dp in pixels, shared by the primary and secondary
 * builders.
 */
package app.render2;

import android.graphics.RectF;
import android.os.SystemClock;

import app.render.FaceLayer;
import app.render.RenderCore;
import app.zoom.ScaleRunnable;
import app.zoom.ZoomState;

import app.layout2.HeaderLayout;
import app.layout2.LayoutRects;
import app.common.CommonHelper;
import app.async.MainHandler;
import app.core3.AppManager;

import ad.template.Insets2;
import ad.template.Template;
import ad.template.TemplateElement;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.obleno.recordlib.service.glrecoder.gles.Drawable2d;

import java.util.List;

public class DrawableFactory {

	/**
	 * Zero means not yet computed, so the first primary or secondary call needs the app context to
	 * be available.
	 */
	public static float unitScale;

	/**
	 * Maps a detected face's pixel bounds onto a width x height frame and crops the region texture
	 * to the box's aspect; returns null when bounds is null.
	 */
	public static Drawable2d createAiDrawable(FaceLayer.DetectedFace region, int width, int height, boolean flipHorizontal, boolean flipVertical) {
		if (region.bounds == null) {
			return null;
		}
		RectF bounds = region.bounds;
		int regionWidth = region.width;
		int regionHeight = region.height;

		float ty = width;
		float tx = height;
		float left = bounds.left;
		float up = bounds.top;
		float right = bounds.right;
		float down = bounds.bottom;

		RectF rect = new RectF();
		// x maps as 2x/width - 1 and y as 1 - 2y/height, which flips y because pixel rows grow
		// downward; e.g. left 180 in a width of 720 gives -0.5, and top 0 gives 1.
		rect.left = 2 * left / ty - 1;
		rect.right = 2 * right / ty - 1;
		rect.top = 1 - 2 * up / tx;
		rect.bottom = 1 - 2 * down / tx;
		// Crops the region's regionWidth x regionHeight texture to the aspect ratio of the pixel
		// box.
		RectF dstRect = textureRect(right - left, down - up, regionWidth, regionHeight, 0);

		return Drawable2d.a(rect, dstRect, flipHorizontal, flipVertical, null, regionWidth, regionHeight);
	}

	/**
	 * Center-crops a width x height frame, with its aspect swapped for 90 or 270 rotation, to fill
	 * the whole quad, by comparing the frame's height scaled to dst against src.
	 */
	public static Drawable2d createFitDrawable(int src, int dst, int width, int height, int rotation, boolean flipHorizontal, boolean flipVertical) {
		RectF dstRect = new RectF(0, 1, 1, 0), srcRect = new RectF(-1, 1, 1, -1);

		float ratio = (float) width / height;
		float dstScale = rotation % 180 != 0 ? 1.0f / ratio : ratio;
		int dstHeight = Math.round(dstScale * dst);

		// E.g. 1280x720, rotation 0, dst 720, src 1080: dstHeight 1280 > 1080, start = (1 -
		// 1080/1280)/2 = 0.078, so texture x runs 0.078 to 0.922; when the two are equal, start is
		// 0 and nothing is cropped.
		if (dstHeight > src) {
			float start = (1f - (float) src / dstHeight) / 2f;
			dstRect.left = start;
			dstRect.right = 1f - start;
		} else {
			float start = (1f - (float) dstHeight / src) / 2f;
			dstRect.bottom = start;
			dstRect.top = 1f - start;
		}

		return Drawable2d.a(srcRect, dstRect, flipHorizontal, flipVertical, null, width, height);
	}

	/**
	 * Builds a two-view split template; without an extractor or zoom state the views split evenly,
	 * otherwise each call moves the boundary by elapsed real time and stores its progress in zoom.
	 */
	public static Drawable2d createSplitDrawable(int src, int dst, int width, int height, int position, int available, boolean extractor, ZoomState zoom, boolean flipHorizontal) {
		Template.TemplateBuilder builder = new Template.TemplateBuilder();
		builder.left = 0f;
		builder.right = 1.125f;
		// Top offset is the header's share of the available height.
		builder.top = LayoutRects.headerTop * 1f / available;
		builder.bottom = 1f;
		RectF rect;

		if (!extractor || zoom == null) {
			builder.addElement(0, 0f, 0f, 1f, 0.5f);
			builder.addElement(1, 0.5f, 0f, 1f, 0.5f);
		} else {
			// Position 0 moves the right edge of the first view, any other position the left edge of the second view
			if (position == 0) {
				rect = zoom.rectFrom;
			} else {
				rect = zoom.rectTo;
			}
			float xPos1, zoomVal;
			// Each step is the time since this position's previous call (zoom.elapsed for position
			// 0, zoom.lastFrame otherwise) at baseZoom per second, so speed does not depend on
			// frame rate; e.g. 100 ms gives 0.1 * baseZoom.
			long currentTime = SystemClock.elapsedRealtime();
			// Three regimes, by whether minZoom equals, is below or is above baseZoom; mode 1
			// lowers the value, mode 2 raises it, and any other mode moves it back to baseZoom.
			if (zoom.minZoom == ZoomState.baseZoom) {
				// Position 0 branches only read minZoom; the other position's branches commit the
				// step to minZoom and zoom.zoom.
				if (position == 0) {
					if (zoom.mode == 1) {
						zoomVal = Math.min(ZoomState.baseZoom * (currentTime - zoom.elapsed) / 1000f, ZoomState.baseZoom);
						// Dividing by halfSize turns the zoom distance into a clip-space offset of
						// the boundary from center.
						xPos1 = zoomVal / ZoomState.halfSize;
						rect.left = -1;
						rect.right = 0 - xPos1;
					} else if (zoom.mode == 2) {
						zoomVal = Math.min(ZoomState.baseZoom * (currentTime - zoom.elapsed) / 1000f, ZoomState.baseZoom);
						xPos1 = zoomVal / ZoomState.halfSize;
						rect.left = -1;
						rect.right = xPos1 + 0;
					} else {
						rect.left = -1;
						rect.right = 0;
					}
				} else {
					if (zoom.mode == 1) {
						zoomVal = Math.min(ZoomState.baseZoom * (currentTime - zoom.lastFrame) / 1000f, ZoomState.baseZoom);
						xPos1 = zoomVal / ZoomState.halfSize;
						rect.left = 0 - xPos1;
						rect.right = 1;
						zoom.minZoom -= zoomVal;
						// Side ratio when the boundary sits x left of center in the -1..1 range;
						// e.g. x 0.2 gives 0.8/1.2 = 0.667.
						zoom.zoom = (1.0f - xPos1) / (1.0f + xPos1);
						CommonHelper.trace(new byte[]{}, new byte[]{});
					} else if (zoom.mode == 2) {
						zoomVal = Math.min(ZoomState.baseZoom * (currentTime - zoom.lastFrame) / 1000f, ZoomState.baseZoom);
						xPos1 = zoomVal / ZoomState.halfSize;
						rect.left = 0 + xPos1;
						rect.right = 1;
						zoom.minZoom += zoomVal;
						zoom.zoom = (1.0f + xPos1) / (1.0f - xPos1);
						CommonHelper.trace(new byte[]{}, new byte[]{});
					} else {
						rect.left = 0;
						rect.right = 1;
						// Setting minZoom to exactly baseZoom keeps later calls in the equality
						// branch, which needs an exact float match.
						zoom.minZoom = ZoomState.baseZoom;
						zoom.zoom = 1.0f;
						CommonHelper.trace(new byte[]{}, new byte[]{});
					}
				}
			} else if (zoom.minZoom <= ZoomState.baseZoom) {
				if (position == 0) {
					if (zoom.mode == 1) {
						zoomVal = Math.min(ZoomState.baseZoom * (currentTime - zoom.elapsed) / 1000f, zoom.minZoom);
						// The offset is measured from baseZoom after the step, and the step is
						// capped at minZoom so it cannot go past zero.
						xPos1 = (ZoomState.baseZoom - zoom.minZoom + zoomVal) / ZoomState.halfSize;
						rect.left = -1;
						rect.right = 0 - xPos1;
					} else if (zoom.mode == 2) {
						zoomVal = currentTime - zoom.elapsed;
						float z = 2 * ZoomState.baseZoom;
						float maxZoom = z - zoom.minZoom;
						// The cap keeps minZoom + step at or below 2 * baseZoom; the sum may cross
						// baseZoom, so the edge goes to whichever side of center it lands on.
						zoomVal = Math.min(zoomVal * z / 2000f, maxZoom);
						rect.left = -1;
						float temp = zoomVal + zoom.minZoom;
						if (temp > ZoomState.baseZoom) {
							xPos1 = (temp - ZoomState.baseZoom) / ZoomState.halfSize;
							rect.right = xPos1 + 0;
						} else {
							xPos1 = (ZoomState.baseZoom - temp) / ZoomState.halfSize;
							rect.right = 0 - xPos1;
						}
					} else {
						zoomVal = 2 * ZoomState.baseZoom * (currentTime - zoom.elapsed) / 2000f;
						// Capped at baseZoom - minZoom so the value does not overshoot baseZoom;
						// once it gets there the edge sits at center.
						zoomVal = Math.min(zoomVal, ZoomState.baseZoom - zoom.minZoom);
						rect.left = -1;
						float temp = zoomVal + zoom.minZoom;
						if (temp < ZoomState.baseZoom) {
							xPos1 = (ZoomState.baseZoom - temp) / ZoomState.halfSize;
							rect.right = 0 - xPos1;
						} else {
							rect.right = 0;
						}
					}
				} else {
					if (zoom.mode == 1) {
						zoomVal = Math.min(ZoomState.baseZoom * (currentTime - zoom.lastFrame) / 1000f, zoom.minZoom);
						xPos1 = (ZoomState.baseZoom - zoom.minZoom + zoomVal) / ZoomState.halfSize;
						rect.left = 0 - xPos1;
						rect.right = 1;
						zoom.minZoom -= zoomVal;
						zoom.zoom = (1.0f - xPos1) / (1.0f + xPos1);
						CommonHelper.trace(new byte[]{}, new byte[]{});
					} else if (zoom.mode == 2) {
						zoomVal = currentTime - zoom.lastFrame;
						// Max ratio : 2 * base
						float z = 2 * ZoomState.baseZoom;
						float maxZoom = z - zoom.minZoom;
						zoomVal = Math.min(zoomVal * z / 2000f, maxZoom);
						float temp = zoom.minZoom + zoomVal;
						if (temp > ZoomState.baseZoom) {
							xPos1 = (temp - ZoomState.baseZoom) / ZoomState.halfSize;
							rect.left = 0 + xPos1;
							zoom.zoom = (1.0f + xPos1) / (1.0f - xPos1);
						} else {
							xPos1 = (ZoomState.baseZoom - temp) / ZoomState.halfSize;
							rect.left = 0 - xPos1;
							zoom.zoom = (1.0f - xPos1) / (1.0f + xPos1);
						}
						rect.right = 1;
						// Commits the stepped value so the next call starts from it.
						zoom.minZoom = temp;
						CommonHelper.trace(new byte[]{}, new byte[]{});
					} else {
						zoomVal = ZoomState.baseZoom * 2 * (currentTime - zoom.lastFrame) / 2000f;
						zoomVal = Math.min(zoomVal, ZoomState.baseZoom - zoom.minZoom);
						float temp = zoom.minZoom + zoomVal;
						if (temp < ZoomState.baseZoom) {
							xPos1 = (ZoomState.baseZoom - temp) / ZoomState.halfSize;
							rect.left = 0 - xPos1;
							zoom.zoom = (1.0f - xPos1) / (1.0f + xPos1);
						} else {
							rect.left = 0;
							zoom.zoom = 1.0f;
						}
						rect.right = 1;
						zoom.minZoom = temp;
						CommonHelper.trace(new byte[]{}, new byte[]{});
					}
				}
			} else {
				if (position == 0) {
					if (zoom.mode == 1) {
						zoomVal = 2 * ZoomState.baseZoom * (currentTime - zoom.elapsed) / 2000f;
						// Capping at the whole of minZoom lets temp fall below baseZoom, and then
						// the edge switches to the left of center.
						zoomVal = Math.min(zoomVal, zoom.minZoom);
						rect.left = -1;
						float temp = zoom.minZoom - zoomVal;
						if (temp > ZoomState.baseZoom) {
							xPos1 = (temp - ZoomState.baseZoom) / ZoomState.halfSize;
							rect.right = xPos1 + 0;
						} else {
							xPos1 = (ZoomState.baseZoom - temp) / ZoomState.halfSize;
							rect.right = 0 - xPos1;
						}
					} else if (zoom.mode == 2) {
						zoomVal = currentTime - zoom.elapsed;
						// Max ratio : 2 * base
						float z = 2 * ZoomState.baseZoom;
						float maxZoom = z - zoom.minZoom;
						zoomVal = Math.min(zoomVal * z / 2000f, maxZoom);
						// In this regime the offset minZoom - baseZoom + step is never negative,
						// so the edge only moves right of center.
						xPos1 = (zoom.minZoom - ZoomState.baseZoom + zoomVal) / ZoomState.halfSize;
						rect.left = -1;
						rect.right = xPos1 + 0;
					} else {
						zoomVal = 2 * ZoomState.baseZoom * (currentTime - zoom.elapsed) / 2000f;
						zoomVal = Math.min(zoomVal, zoom.minZoom - ZoomState.baseZoom);
						rect.left = -1;
						if (zoom.minZoom - zoomVal > ZoomState.baseZoom) {
							xPos1 = (zoom.minZoom - zoomVal - ZoomState.baseZoom) / ZoomState.halfSize;
							rect.right = xPos1 + 0;
						} else {
							rect.right = 0;
						}
					}
				} else {
					if (zoom.mode == 1) {
						zoomVal = 2 * ZoomState.baseZoom * (currentTime - zoom.lastFrame) / 2000f;
						zoomVal = Math.min(zoomVal, zoom.minZoom);
						float temp = zoom.minZoom - zoomVal;
						if (temp > ZoomState.baseZoom) {
							xPos1 = (temp - ZoomState.baseZoom) / ZoomState.halfSize;
							rect.left = 0 + xPos1;
							zoom.zoom = (1.0f + xPos1) / (1.0f - xPos1);
						} else {
							xPos1 = (ZoomState.baseZoom - temp) / ZoomState.halfSize;
							rect.left = 0 - xPos1;
							zoom.zoom = (1.0f - xPos1) / (1.0f + xPos1);
						}
						rect.right = 1;
						zoom.minZoom = temp;
						CommonHelper.trace(new byte[]{}, new byte[]{});
					} else if (zoom.mode == 2) {
						zoomVal = currentTime - zoom.lastFrame;
						// Max ratio : 2 * base
						float z = 2 * ZoomState.baseZoom;
						float maxZoom = z - zoom.minZoom;
						zoomVal = Math.min(zoomVal * z / 2000f, maxZoom);
						xPos1 = (zoom.minZoom - ZoomState.baseZoom + zoomVal) / ZoomState.halfSize;
						rect.left = 0 + xPos1;
						rect.right = 1;
						zoom.minZoom += zoomVal;
						zoom.zoom = (1.0f + xPos1) / (1.0f - xPos1);
						CommonHelper.trace(new byte[]{}, new byte[]{});
					} else {
						zoomVal = 2 * ZoomState.baseZoom * (currentTime - zoom.lastFrame) / 2000f;
						// Capped so the value comes back to baseZoom without passing it; at that
						// point zoom becomes 1.
						zoomVal = Math.min(zoomVal, zoom.minZoom - ZoomState.baseZoom);
						float temp = zoom.minZoom - zoomVal;
						if (temp > ZoomState.baseZoom) {
							xPos1 = (temp - ZoomState.baseZoom) / ZoomState.halfSize;
							rect.left = 0 + xPos1;
							zoom.zoom = (1.0f + xPos1) / (1.0f - xPos1);
						} else {
							rect.left = 0;
							zoom.zoom = 1.0f;
						}
						rect.right = 1;
						zoom.minZoom = temp;
						CommonHelper.trace(new byte[]{}, new byte[]{});
					}
				}
			}

			// Timestamps are stored after the step so the next call measures only the time since
			// this one; only the non-zero position posts a ScaleRunnable with the updated state.
			if (position == 0) {
				zoom.elapsed = currentTime;
			} else {
				zoom.lastFrame = currentTime;
				MainHandler.post2(new ScaleRunnable(zoom));
			}
			// Split fraction zoom/(1+zoom); with zoom = (1-x)/(1+x) this equals (1-x)/2, e.g. zoom
			// 1 gives 0.5 and 0.667 gives 0.4, and the two elements take xPos1 and 1 - xPos1.
			xPos1 = 1 * zoom.zoom / (1 + zoom.zoom);
			builder.addElement(0, 0.0f, 0.0f, 1.0f, xPos1);
			builder.addElement(1, xPos1, 0.0f, 1.0f, 1 - xPos1);
		}

		// The last flag tells whether the frame is at least as wide as it is tall.
		return Beam9DimensUtils.c(src, dst, width, height, new Template(builder), position, flipHorizontal, width >= height);
	}

	/**
	 * Places a 3:4 box, 0.75 * size wide and size tall in dp, near a frame corner; dp become
	 * pixels through unitScale and clip units through 2/dstWidth and 2/dstHeight.
	 */
	public static Drawable2d createSecondaryDrawable(RenderCore.TuningParams params,
									int src, int dst,
									int dstWidth, int dstHeight, int rotation, boolean flipHorizontal, boolean flipVertical) {

		if (unitScale == 0f) {
			unitScale = CommonHelper.dpToPx(AppManager.getAppContext(), 1);
		}

		float scale = unitScale;

		float ratio = (float) src / dst;
		// The source aspect is inverted for 90 or 270 rotation before the narrow-frame test.
		float dstScale = rotation % 180 == 0 ? ratio : 1.0f / ratio;

		float width = params.size * 0.75f;
		float xScale = 2.0f / dstWidth;
		float yScale = 2.0f / dstHeight;
		RectF rect = new RectF();

		// Set left and right
		if (params.alignLeft) {
			// E.g. dstWidth 1080, unitScale 3, marginX 16, size 120: left = -1 + 16*3*2/1080 ≈
			// -0.911, and a width of 90 dp = 270 px ≈ 0.5 gives right ≈ -0.411.
			rect.left = -1 + params.marginX * scale * xScale;
			rect.right = rect.left + scale * width * xScale;
		} else {
			rect.right = 1 - params.marginX * scale * xScale;
			rect.left = rect.right - scale * width * xScale;
		}

		// Set top and bottom
		if (params.alignTop) {
			// With the same params this top lies size + 4 dp below the top of
			// createPrimaryDrawable's box, leaving a 4 dp gap under it.
			rect.top = 1 - scale * (params.marginY + params.size + 4) * yScale;
			rect.bottom = rect.top - scale * params.size * yScale;
		} else {
			rect.bottom = -1 + scale * (params.marginY - params.size - 4) * yScale;
			rect.top = rect.bottom + scale * params.size * yScale;
		}

		RectF dstRect = new RectF(0, 1, 1, 0);

		// Crop the texture vertically for narrow frames
		if (dstScale < 0.7) {
			// E.g. src 720, dst 1280, rotation 0 gives 0.5625 < 0.7, so texture v runs 0.125 to
			// 0.875, dropping an eighth at each end.
			dstRect.bottom = 0.125f;
			dstRect.top = 1 - 0.125f;
		}
		return Drawable2d.a(rect, dstRect, flipHorizontal, flipVertical, null, src, dst);
	}

	/**
	 * Same corner box as createSecondaryDrawable, but offset only by marginY, so it sits right at
	 * the margin.
	 */
	public static Drawable2d createPrimaryDrawable(RenderCore.TuningParams params,
										  int src, int dst,
										  int dstWidth, int dstHeight, int rotation,
										  boolean flipHorizontal, boolean flipVertical) {

		if (unitScale == 0f) {
			unitScale = CommonHelper.dpToPx(AppManager.getAppContext(), 1);
		}

		float scale = unitScale;
		float ratio = (float) src / dst;
		float dstScale = rotation % 180 == 0 ? ratio : 1.0f / ratio;

		float width = params.size * 0.75f;
		float xScale = 2.0f / dstWidth;
		float yScale = 2.0f / dstHeight;
		RectF rect = new RectF();

		// Set left and right
		if (params.alignLeft) {
			rect.left = -1 + params.marginX * scale * xScale;
			rect.right = rect.left + scale * width * xScale;
		} else {
			rect.right = 1 - params.marginX * scale * xScale;
			rect.left = rect.right - scale * width * xScale;
		}

		// Set top and bottom
		if (params.alignTop) {
			rect.top = 1 - scale * (params.marginY) * yScale;
			rect.bottom = rect.top - scale * params.size * yScale;
		} else {
			rect.bottom = -1 + scale * params.marginY * yScale;
			rect.top = rect.bottom + scale * params.size * yScale;
		}

		RectF dstRect = new RectF(0, 1, 1, 0);

		// Crop the texture vertically for narrow frames
		if (dstScale < 0.7) {
			dstRect.bottom = 0.125f;
			dstRect.top = 1 - 0.125f;
		}
		return Drawable2d.a(rect, dstRect, flipHorizontal, flipVertical, null, src, dst);
	}

	/**
	 * Picks one tile of a two-column grid by layout, orientation and part, and returns null for
	 * combinations not listed, such as layout 1 in portrait.
	 */
	public static Drawable2d createGridDrawable(int src, int dst,
										  int layout, int width, int count,
										  boolean portrait, int part,
										  boolean flipHorizontal, boolean flipVertical) {

		RectF dstRect = new RectF(0, 1, 1, 0);
		RectF srcRect = new RectF(-1, 1, 1, -1);

		// width / 2 is integer division before widening, so an odd width loses half a pixel; tile
		// height is 4/3 of tile width.
		float videoPartWidth = width / 2;
		float videoPartHeight = 4.0f * videoPartWidth / 3;

		float startHeight = HeaderLayout.getHeaderHeight();
		// Pixel lengths are doubled and divided by count to get clip units; dx is half of dy, so
		// it spans half a tile.
		float dstDy = 2 * startHeight / count;
		float dx = 2 * videoPartHeight / count / 2;
		float dy = 2 * videoPartHeight / count;

		int targetWidth;
		int targetHeight;
		RectF fitRect;
		boolean valid = true;

		// Layout 0 uses the left column just under the header: half height in landscape, full
		// height in portrait.
		if (layout == 0) {
			srcRect.left = -1;
			srcRect.right = 0;
			if (!portrait) {
				srcRect.top = 1 - dstDy;
				srcRect.bottom = srcRect.top - dx;
				targetHeight = (int) videoPartHeight / 2;
			} else {
				srcRect.top = 1 - dstDy;
				srcRect.bottom = srcRect.top - dy;
				targetHeight = (int) videoPartHeight;
			}
			targetWidth = (int) videoPartWidth;
		} else if (layout == 1 && !portrait) {
			srcRect.left = -1;
			srcRect.right = 0;
			float start = 1 - dstDy;
			srcRect.top = start - dx;
			srcRect.bottom = start - dy;
			targetHeight = (int) videoPartHeight / 2;
			targetWidth = (int) videoPartWidth;
		} else if (layout == 2 && part != 2) {
			srcRect.left = 0;
			srcRect.right = 1;
			if (part == 3) {
				srcRect.top = 1 - dstDy;
				srcRect.bottom = srcRect.top - dy;
				targetHeight = (int) videoPartHeight;
			} else {
				srcRect.top = 1 - dstDy;
				srcRect.bottom = srcRect.top - dx;
				targetHeight = (int) videoPartHeight / 2;
			}
			targetWidth = (int) videoPartWidth;
		} else if (layout == 3 && part != 3) {
			srcRect.left = 0;
			srcRect.right = 1;
			if (part == 2) {
				srcRect.top = 1 - dstDy;
				srcRect.bottom = srcRect.top - dy;
				targetHeight = (int) videoPartHeight;
			} else {
				float start = 1 - dstDy;
				srcRect.top = start - dx;
				srcRect.bottom = start - dy;
				targetHeight = (int) videoPartHeight / 2;
			}
			targetWidth = (int) videoPartWidth;
		} else {
			targetWidth = 1;
			targetHeight = 1;
			valid = false;
		}

		if (valid) {
			// Crops the texture to the tile's aspect; the 1x1 fallback is never used because
			// invalid cases return null.
			fitRect = textureRect(targetWidth, targetHeight, src, dst, 0);

			return Drawable2d.a(srcRect, fitRect, flipHorizontal, flipVertical, null, src, dst);

		} else {
			return null;
		}
	}

	/**
	 * Returns null for a null template; render mode 4 places the overlay at position from the
	 * template's padding, and other modes go to Beam9DimensUtils.c with a flag for position 0
	 * under an extractor.
	 */
	public static Drawable2d createPhotoDrawable(int src, int dst, int width, int height, int position,
										 Template template,
										 int renderMode,
										 boolean extractor,
										 int range,
										 boolean flipHorizontal, boolean flipVertical) {
		if (template == null) {
			return null;
		} else if (renderMode == 4) {
			boolean flip = extractor && position == 0;

			int availableWidth = width;
			int availableHeight = height;

			int result = Beam9DimensUtils.a;
			List<TemplateElement> overlays = template.overlays;
			// A missing overlay list or an out-of-range position gives null instead of an
			// exception.
			if (overlays != null && position < overlays.size() && position >= 0) {

				Insets2 insets0 = template.padding;
				// Padding left and top fractions map to clip space as -1 + 2*left and 1 - 2*top,
				// while the padding's right and bottom serve as frame width and height.
				float left = -1 + 2 * insets0.left;
				float top = 1 - 2 * insets0.top;

				float frameWidth = insets0.right;
				// Vertical scale 2 * src / (frameWidth * dst); e.g. frameWidth 1, src 1280, dst
				// 720 gives about 3.56.
				float dx = src / frameWidth / dst * 2;
				float frameHeight = insets0.bottom;
				float dy = frameHeight / frameWidth;

				TemplateElement element = template.overlays.get(position);
				if (flip) {
					element = Beam9DimensUtils.a(element, frameHeight, dy, availableWidth, availableHeight);
				}

				RectF srcRect = new RectF();
				// Element x and width scale by 2 across; y and height scale by dx, measured
				// downward from top.
				srcRect.left = left + 2 * element.x;
				srcRect.right = srcRect.left + 2 * element.width;
				srcRect.top = top - dx * element.y;
				srcRect.bottom = srcRect.top - dx * element.height;

				RectF dstRect;
				// A flipped element shows the whole texture; otherwise the texture is cropped to
				// the element's scaled size.
				if (flip) {
					dstRect = new RectF(0, 1, 1, 0);
				} else {
					dstRect = Beam9DimensUtils.g(element.width * frameHeight, element.height * dy, availableWidth, availableHeight, 0);
				}
				return Drawable2d.a(srcRect, dstRect, flipHorizontal, false, null, availableWidth, availableHeight);
			} else {
				return null;
			}
		} else {
			return Beam9DimensUtils.c(src, dst, width, height, template, position, flipHorizontal, extractor && position == 0);
		}
	}

	// Texture coordinates that crop a frame of frameWidth x frameHeight to the aspect ratio of width x height
	public static RectF textureRect(float width, float height, int frameWidth, int frameHeight, int rotation) {
		RectF rect = new RectF(0, 1, 1, 0);
		float ratio = (float) frameWidth / frameHeight;
		// The frame aspect is inverted for 90 or 270 rotation; scaledHeight is the frame's width
		// at this height, rounded.
		float scaledHeight = Math.round(height * (rotation % 180 != 0 ? 1.0f / ratio : ratio));

		// E.g. 100x100 target, 1280x720 frame: scaledHeight 178 > 100, start = (1 - 100/178)/2 ≈
		// 0.219, so x runs 0.219 to 0.781.
		if (scaledHeight > width) {
			float start = (1f - width / scaledHeight) / 2f;
			rect.left = start;
			rect.right = 1f - start;
		} else if (scaledHeight < width) {
			float start = (1f - scaledHeight / width) / 2f;
			rect.bottom = start;
			rect.top = 1f - start;
		}
		return rect;
	}

}
