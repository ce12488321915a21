/*
 * A ViewGroup that holds at most one inflated delete-target child and any number of runtime-added
 * sticker children, sizes and centres them, and lets the user drag a sticker by changing its
 * translation. Touches flow from onInterceptTouchEvent and onTouchEvent into startDrag, moveDrag
 * and endDrag, which keep the sticker inside the layout and classify its height against topOffset
 * into a drag state. setDragState animates the delete target and the tinted band above topOffset
 * as that state changes, and endDrag removes, returns or leaves the sticker. addSticker and
 * addClickableSticker apply per-type caps through checkAddState, and getAllStickers reports
 * positions as fractions. onSizeChanged enters a keyboard mode on a large height drop; in that
 * mode touches are ignored and onLayout rescales sticker tops.
 */
package app.sticker2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.IntRange;

import app.widget.TypedAnimatorUpdater;

import com.app.live.R;
import com.galvatix.video.chat.presenter.sticker.up.StickerUpPresenter;

import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

import app.decoder.DecoderHolder;

import app.util.CryptoTables;

import app.crash.ViewUtils;

import app.connection.FileLogger;

import app.animation.AnimatorStateListener;

import app.anim.AnimatorDispatcher;

import app.aitools.listeners.CallbackDispatcher;

import app.res.ResourceProvider;

import app.util3.ScreenUtils;

public class StickerDragLayout extends ViewGroup  {
	
	public static final String LOG_TAG;
	public int maxType2Count;  	//最大2类标签数量
	public int maxType1Count;		//最大1类标签数量
    public static final String DELETE_TAG;
    public static final String STICKER_TAG;

	static {
		XorCodec codec = CryptoTables.codec;
		LOG_TAG = codec.decode(new byte[]{}, new byte[]{});
		DELETE_TAG = codec.decode(new byte[]{}, new byte[]{});
		STICKER_TAG = codec.decode(new byte[]{}, new byte[]{});
	}

	private static final int STICKER_TYPE_UNCLICKABLE = 1101;
	private static final int STICKER_TYPE_CLICKABLE = 1102;

	/**
	 * The order matters: dispatchDraw and moveDrag test with >= and >, so every state above IDLE
	 * counts as a drag in progress.
	 */
	private static final int DRAG_STATE_IDLE = 0;
	private static final int DRAG_STATE_DRAGGING = 1;
	private static final int DRAG_STATE_NEAR_DELETE = 2;
	private static final int DRAG_STATE_TO_DELETE = 3;

    public Context context;
    public int topOffset;
    public int bottomMargin;
    public int borderColor;

	/**
	 * Only setDragState writes this after construction, always after comparing the old and new
	 * value.
	 */
	public int dragState = DRAG_STATE_IDLE;

    /**
     * The band from the layout's top edge down to topOffset, set in onMeasure and filled during a
     * drag.
     */
    public RectF bounds;
    /**
     * Multiplied by 255 in dispatchDraw for the band's alpha, e.g. 0.3 gives 76; endDrag resets it
     * to 0.
     */
    public float deleteAreaAlpha;
    public float deleteAreaMaxAlpha;
    public Paint bgPaint;
    public Paint borderPaint;
    public float strokeWidth;
    /**
     * One animator is shared by the fade-in and fade-out of the band, so setDragState cancels it
     * before re-arming it.
     */
    public ObjectAnimator animator;

    /**
     * The sticker picked on ACTION_DOWN by findStickerAt; endDrag clears it.
     */
    public View draggingView;
	/**
	 * MotionEvent.INVALID_POINTER_ID means no pointer is being tracked; the ACTION_MOVE branches
	 * skip their work while it holds.
	 */
	public int activePointerId = MotionEvent.INVALID_POINTER_ID;
	/**
	 * The last clamped translation from moveDrag; onTouchEvent also logs it.
	 */
	public float[] translation = new float[2];
	/**
	 * -1 marks these four values as unset; moveDrag returns early while any of them is -1, and
	 * resetDragState and ACTION_UP restore it.
	 */
	public float downX = -1;
	public float downY = -1;
	public float startTranslationX = -1;
	public float startTranslationY= -1;

	/**
	 * Half the system slop, so a drag starts after a shorter move than a scroll would need.
	 */
	public int touchSlop;
	/**
	 * When false, ACTION_DOWN still records draggingView but takes no start values, so no drag
	 * begins.
	 */
	public boolean dragEnabled = true;
	/**
	 * Set once onInterceptTouchEvent sees movement past touchSlop; returning it true sends the
	 * rest of the stream to onTouchEvent.
	 */
	public boolean dragging = false;

	/**
	 * Set by onSizeChanged; while true both touch handlers return false at once and getAllStickers
	 * returns null.
	 */
	public boolean keyboardMode;
	/**
	 * The height before the drop that entered keyboard mode; onLayout uses it to map sticker tops.
	 */
	public int expandedHeight;
	public final int keyboardThreshold;
	public boolean keyboardDetectEnabled;

	public KeyboardStickerListener keyboardStickerListener;
	public StickerListener stickerListener;

	public StickerDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 0);

		this.context = context;
		// Fixed at construction to a quarter of ScreenUtils.getRealHeight(); later rotations do
		// not update it.
		keyboardThreshold = ScreenUtils.getRealHeight() / 4;

		// The attributes are read below by raw index into this styleable, and each read falls back
		// to its default when the attribute is absent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickerDragLayout,
				0, 0);
		// XOR-decode the string
		byte[] colorBytes = {};
		byte[] colorKey = {-36, -121};
		for (int i = 0, k = 0; i < 7; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			colorBytes[i] ^= colorKey[k];
		}
		borderColor = a.getColor(1,
				Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
		// Default 130dp; this is both the band's height and the line that moveDrag tests for
		// deletion.
		topOffset = a.getDimensionPixelSize(2,
				dpToPx(context, 130));
		// Clamped to [0, 1] so the band's alpha stays valid, e.g. 1.5 becomes 1.
		deleteAreaMaxAlpha = a.getFloat(0, 0.3f);
		if (deleteAreaMaxAlpha < 0f) {
			deleteAreaMaxAlpha = 0f;
		} else if (deleteAreaMaxAlpha > 1f) {
			deleteAreaMaxAlpha = 1f;
		}

		// The gap between the delete target's bottom and topOffset, used by onLayout.
		bottomMargin = a.getDimensionPixelSize(3,
				dpToPx(context, 10));
		// Both caps default to 1, and anything below 1 is raised to 1, e.g. 0 or -3 become 1.
		maxType2Count = a.getInt(6, 1);
		maxType1Count = a.getInt(5, 1);
		maxType2Count = maxType2Count  >= 1 ? maxType2Count : 1;
		maxType1Count = maxType1Count  >= 1 ? maxType1Count : 1;
		// Keyboard detection stays off unless the attribute enables it; onSizeChanged checks this
		// first.
		keyboardDetectEnabled = a.getBoolean(4, false);
		// Recycling must come after the last read from the TypedArray.
		a.recycle();

		bounds = new RectF();
		bgPaint = new Paint();
		deleteAreaAlpha = 0;
		bgPaint.setColor(Color.TRANSPARENT);

		// A 1dp stroke; dispatchDraw insets the border by half of it so the whole line stays
		// inside the view.
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				ResourceProvider.getInstance().getDisplayMetrics2());
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Dashes and gaps are each twice the stroke width, e.g. 2dp on and 2dp off.
		DashPathEffect effect = new DashPathEffect(new float[]{strokeWidth * 2, strokeWidth * 2}, 0);
		borderPaint.setPathEffect(effect);

		animator = new ObjectAnimator();
		animator.setTarget(this);
		// XOR-decode the string
		byte[] propertyBytes = {};
		byte[] propertyKey = {-97, 18};
		for (int i = 0, k = 0; i < 15; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			propertyBytes[i] ^= propertyKey[k];
		}
		animator.setPropertyName(new String(propertyBytes, StandardCharsets.UTF_8));

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		// Halving the scaled slop makes drags start sooner, e.g. 24px becomes 12px.
		touchSlop = configuration.getScaledTouchSlop() / 2;
	}

	/**
	 * Scans children for the DELETE_TAG tag that onFinishInflate sets and returns the first match,
	 * or null when the layout was inflated without a child; every caller checks for null.
	 */
	private View getDragDeleteView() {
		for (int i = 0, n = getChildCount(); i < n; i++) {
			final View child = getChildAt(i);
			if (DELETE_TAG.equals(child.getTag())) {
				return child;
			}
		}
		return null;
	}

	//添加不可点击的标签，会检查是否重复或超过最大数量
    public int addSticker(String content, String backgroundUri) {
    	// Empty content returns 0 before any scan. The result is checkAddState's code: 1 adds a
    	// new tagged sticker, 2 updates the sticker with the same id and clears its content, and 3
    	// reuses the first unclickable sticker in child order.
    	if (TextUtils.isEmpty(content)) {
    		return 0;
		}
		int ret = checkAddState(content, STICKER_TYPE_UNCLICKABLE);
		if (ret == 1) {
			StickerItemView sticker = new StickerItemView(context, content,
					STICKER_TYPE_UNCLICKABLE, backgroundUri, null, false, null);
			// The tag is required: finding, measuring, laying out and reporting stickers all skip
			// untagged children.
			sticker.setTag(STICKER_TAG);
			addView(sticker);
		} else if (ret == 2) {
			StickerItemView sticker = findStickerById(content);
			if (sticker != null) {
				sticker.setStickerId(content);
				sticker.setContent("");
				sticker.setBackgroundUri(backgroundUri);
			}
		} else if (ret == 3) {
			StickerItemView sticker = findStickerByType(STICKER_TYPE_UNCLICKABLE);
			if (sticker != null) {
				sticker.setStickerId(content);
				sticker.setContent("");
				sticker.setBackgroundUri(backgroundUri);
			}
		}
		return ret;
    }

    //添加可点击属性的内容，会检查是否重复或超过最大数量
	public int addClickableSticker(String stickerId, String backgroundUri, String content,
								   OnClickListener listener) {
		// Works like addSticker but keeps content and reattaches the click listener on every path,
		// so an update or reuse also swaps the handler.
		if (TextUtils.isEmpty(stickerId)) {
			return 0;
		}
		int ret = checkAddState(stickerId, STICKER_TYPE_CLICKABLE);
		if (ret == 1) {
			StickerItemView sticker = new StickerItemView(context, stickerId,
					STICKER_TYPE_CLICKABLE, backgroundUri, content, true, null);
			sticker.setTag(STICKER_TAG);
			sticker.setOnClickListener(listener);
			addView(sticker);
		} else if (ret == 2) {
			StickerItemView sticker = findStickerById(stickerId);
			if (sticker != null) {
				sticker.setStickerId(stickerId);
				sticker.setContent(content);
				sticker.setBackgroundUri(backgroundUri);
				sticker.setOnClickListener(listener);
			}
		} else if (ret == 3) {
			StickerItemView sticker = findStickerByType(STICKER_TYPE_CLICKABLE);
			if (sticker != null) {
				sticker.setStickerId(stickerId);
				sticker.setContent(content);
				sticker.setBackgroundUri(backgroundUri);
				sticker.setOnClickListener(listener);
			}
		}
		return ret;
	}

	//ret 0:contentId错误；1：新添加；2：已经存在，更新；3：超过最大数量，覆盖第0个
	public final int checkAddState(String item, @IntRange(from = 1101, to = 1102) int type) {
    	// Returns 0 for an empty id, 2 when any sticker already has this id, 3 when this type's
    	// cap is reached, and 1 otherwise. The id test runs during the scan, so a duplicate wins
    	// over the cap, and it matches stickers of either type. Example with maxType1Count 1 and
    	// one unclickable sticker "a": "a" gives 2 and "b" gives 3.
    	if (TextUtils.isEmpty(item)) {
    		return 0;
		}
		if (type == STICKER_TYPE_CLICKABLE && maxType2Count <= 0
				|| type == STICKER_TYPE_UNCLICKABLE && maxType1Count <= 0) {
    		return 0;
		}
		int count = 0;
		for (int i = 0, n = getChildCount(); i < n; i++) {
			final View child = getChildAt(i);
			if (STICKER_TAG.equals(child.getTag()) && child instanceof StickerItemView) {
				StickerItemView sticker = (StickerItemView) child;
				if (item.equals(sticker.getStickerId())) {
					return 2;
				}
				if (type == sticker.getStickerType()) {
					count++;
				}
			}
		}
		if (type == STICKER_TYPE_CLICKABLE && count >= maxType2Count
				|| type == STICKER_TYPE_UNCLICKABLE && count >= maxType1Count) {
			return 3;
		}
		return 1;
	}

    /**
     * Rounds by adding 0.5 before truncating, e.g. 10dp at density 2.75 is 27.5, which becomes 28.
     */
    public final int dpToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        		ResourceProvider.getInstance().getDisplayMetrics2()) + 0.5f);
    }

	@Override
	public void dispatchDraw(Canvas canvas) {
		// The band is drawn during a drag and also while the animator runs, so the fade-out after
		// endDrag stays visible.
		if (dragState >= DRAG_STATE_DRAGGING || animator.isRunning()) {
			int color = Color.argb((int) (255 * deleteAreaAlpha), Color.red(borderColor),
					Color.green(borderColor), Color.blue(borderColor));
			bgPaint.setColor(color);
			canvas.drawRect(bounds, bgPaint);
		}
		// The dashed border spans the area below topOffset and is drawn before super.dispatchDraw,
		// so children appear on top of it.
		if (dragState > DRAG_STATE_IDLE) {
			canvas.drawRect(strokeWidth / 2, strokeWidth / 2 + topOffset,
					getMeasuredWidth() - strokeWidth / 2,
					getMeasuredHeight() - strokeWidth / 2, borderPaint);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Restores the sentinels but leaves dragState and draggingView alone; endDrag resets those, so
	 * onTouchEvent calls it first.
	 */
	public final void resetDragState() {
		dragging = false;
		activePointerId = MotionEvent.INVALID_POINTER_ID;
		downX = -1;
		downY = -1;
		startTranslationX = -1;
		startTranslationY = -1;
	}

    /**
     * Returns the first sticker of the type by child index, which is the one that case 3 of
     * checkAddState overwrites, or null if none exists.
     */
    public final StickerItemView findStickerByType(int type) {
    	for (int i = 0, n = getChildCount(); i < n; i++) {
    		final View child = getChildAt(i);
    		if (STICKER_TAG.equals(child.getTag()) && child instanceof StickerItemView) {
    			StickerItemView sticker = (StickerItemView) child;
    			if (type == sticker.getStickerType()) {
    				return sticker;
				}
			}
		}
		return null;
	}

    /**
     * contentId must be non-null because equals is called on it; both callers have already
     * rejected empty ids.
     */
    public StickerItemView findStickerById(String contentId) {
		for (int i = 0, n = getChildCount(); i < n; i++) {
			final View child = getChildAt(i);
			if (STICKER_TAG.equals(child.getTag()) && child instanceof StickerItemView) {
				StickerItemView sticker = (StickerItemView) child;
				if (contentId.equals(sticker.getStickerId())) {
					return sticker;
				}
			}
		}
		return null;
	}

    public List<StickerData> getAllStickers() {
		// Returns null in keyboard mode, while onLayout has shifted sticker tops for the shorter
		// height.
		if (keyboardMode) {
			return null;
		}
		List<StickerData> list = new ArrayList<>();
		for (int i = 0, n = getChildCount(); i < n; i++) {
			final View child = getChildAt(i);
			if (STICKER_TAG.equals(child.getTag()) && child instanceof StickerItemView) {
				StickerItemView sticker = (StickerItemView) child;
				String content = sticker.getStickerId();
				// x is (left + translationX) / width and y is (top + translationY - topOffset) /
				// (height - topOffset). Example: width 1080, left 370 and tx -100 give 0.25;
				// height 1930, topOffset 358, top 1000 and ty 0 give 642 / 1572 ≈ 0.408.
				int h = getMeasuredHeight() - topOffset;
				float l =  (float) (sticker.getLeft() + (sticker.getTranslationX())) /
                        (float) getMeasuredWidth();
				float t = (float) (sticker.getTop() + (sticker.getTranslationY()) - topOffset) /
                        h;
				list.add(new StickerData(content, l, t, sticker.getContent(), sticker.getStickerType()
						, sticker.getBackgroundUri()));
			}
		}
		return list;
	}

	/**
	 * Walks children from last to first so the sticker drawn on top wins where two overlap. It
	 * uses translated edges because a drag only changes translation, treats the edges as inside,
	 * and skips GONE views.
	 */
	public final View findStickerAt(float x, float y) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE && STICKER_TAG.equals(child.getTag())) {
				final float left = child.getLeft() + child.getTranslationX();
				final float top = child.getTop() + child.getTranslationY();
				final float right = child.getRight() + child.getTranslationX();
				final float bottom = child.getBottom() + child.getTranslationY();
				if (x >= left && x <= right && y >= top && y <= bottom) {
					return child;
				}
			}
		}
		return null;
	}

	public final void startDrag() {
		// stickerListener must be a DecoderHolder or the cast throws ClassCastException. The
		// host's sticker and editor containers are hidden and the info view is shown for the drag.
		if (stickerListener != null && draggingView != null && draggingView instanceof StickerItemView) {
			((StickerItemView) draggingView).getStickerId();
			DecoderHolder holder = (DecoderHolder) stickerListener;
			holder.host.stickerContainer.setVisibility(GONE);
			holder.host.editorContainer.setVisibility(GONE);
			holder.host.infoView.setVisibility(VISIBLE);
		}
		// Stops the parent from taking the gesture once the drag has begun.
		final ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		// Moving from IDLE to DRAGGING starts the fade-in; if the state is already DRAGGING, the
		// call does nothing.
		setDragState(dragState, DRAG_STATE_DRAGGING);
		invalidate();
	}

	public final void moveDrag(float x, float y) {
    	// Does nothing until a sticker and its start values are recorded.
    	if (draggingView == null || downX == -1 || downY == -1 ||
				startTranslationX == -1 || startTranslationY == -1) return;
		// The new translation is the start translation plus the finger's delta, clamped so the
		// view stays inside the layout. Example: width 1080, left 370 and right 830 give dx in
		// [-370, 250].
		float dx = startTranslationX + (x - downX);
		float dy = startTranslationY + (y - downY);
		final int minDx = -draggingView.getLeft();
		final int maxDx = getMeasuredWidth() - draggingView.getRight();
		final int minDy = -draggingView.getTop();
		final int maxDy = getMeasuredHeight() - draggingView.getBottom();
		if (dx < minDx) {
			dx = minDx;
		}
		if (dx > maxDx) {
			dx = maxDx;
		}
		if (dy < minDy) {
			dy = minDy;
		}
		if (dy > maxDy) {
			dy = maxDy;
		}
		translation[0] = dx;
		translation[1] = dy;
		draggingView.setTranslationX(translation[0]);
		draggingView.setTranslationY(translation[1]);

		if (draggingView != null && dragState > DRAG_STATE_IDLE) {
			final float top = draggingView.getTop() + draggingView.getTranslationY();
			int state = DRAG_STATE_DRAGGING;
			// TO_DELETE once at least half the sticker is above topOffset, NEAR_DELETE once its
			// top reaches the line. Example: topOffset 358 and height 126 give TO_DELETE at top ≤
			// 295 and NEAR_DELETE from 296 to 358.
			if (top <= topOffset - draggingView.getMeasuredHeight() / 2) {
				state = DRAG_STATE_TO_DELETE;
			} else if (top <= topOffset) {
				state = DRAG_STATE_NEAR_DELETE;
			}
			setDragState(dragState, state);
		}
		if (stickerListener != null && draggingView != null && draggingView instanceof StickerItemView) {
			((StickerItemView) draggingView).getStickerId();
		}
	}

	public final void endDrag() {
		// whether the host is refreshed after the drag ends
		boolean changed = true;

		// A drop in TO_DELETE removes the sticker, and the host is still refreshed because changed
		// stays true.
		if (dragState == DRAG_STATE_TO_DELETE) {
			View d = draggingView;
			if (d != null) {
				removeView(d);
			}
			if (stickerListener != null && draggingView != null && draggingView instanceof StickerItemView) {
				((StickerItemView) draggingView).getStickerId();
			}
		} else if (dragState == DRAG_STATE_NEAR_DELETE) {
			View d = draggingView;
			if (d != null) {
				d.animate().translationX(startTranslationX).translationY(startTranslationY)
						.setDuration(300).setInterpolator(new DecelerateInterpolator())
                        .setListener(new AnimatorStateListener(StickerDragLayout.this)).start();
			}
			changed = false;
		}
		// Restores the host views that startDrag hid. The same DecoderHolder cast applies, and
		// reportStickers runs unless the sticker was sent back.
		if (stickerListener != null && draggingView != null && draggingView instanceof StickerItemView) {
			((StickerItemView) draggingView).getStickerId();
			DecoderHolder holder = (DecoderHolder) stickerListener;
			holder.host.stickerContainer.setVisibility(VISIBLE);
			holder.host.editorContainer.setVisibility(VISIBLE);
			holder.host.infoView.setVisibility(GONE);
			if (changed) {
				holder.host.reportStickers();
			}
		}

		final ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
		// draggingView is cleared before the state change, so the next gesture starts clean.
		draggingView = null;
		// setDragState animates only when leaving DRAGGING, so a drop from NEAR_DELETE or
		// TO_DELETE needs the manual delete-target and alpha reset below.
		setDragState(dragState, DRAG_STATE_IDLE);
		View d = getDragDeleteView();
		if (d != null) {
			d.setAlpha(0);
			d.setScaleX(1);
			d.setScaleY(1);
		}
		deleteAreaAlpha = 0;
		invalidate();
	}

	/**
	 * Only stores the value; the band changes on the next draw.
	 */
	public void setDeleteAreaAlpha(float alpha) {
		this.deleteAreaAlpha = alpha;
	}

	public final void setDragState(int oldState, int newState) {
		// An unchanged state returns early, so repeated moveDrag calls with the same state do not
		// restart animations.
		if (oldState == newState) {
			return;
		}
		View d = getDragDeleteView();
		// Without a delete child no animation runs, not even the band's, and only the state is
		// stored. Only four transitions animate; any other, such as DRAGGING to NEAR_DELETE, just
		// updates dragState.
		if (d != null) {
			if (oldState == DRAG_STATE_IDLE && newState == DRAG_STATE_DRAGGING) {
				// Cancelling first stops a running fade-out from competing with this fade-in from
				// 0.
				animator.cancel();
				animator.setFloatValues(0, deleteAreaMaxAlpha);
				animator.setDuration(300);
				animator.addUpdateListener(new TypedAnimatorUpdater(this, 4));
				animator.start();

				d = getDragDeleteView();
				if (d != null) {
					// Scale and alpha are set before each animation so an interrupted one cannot
					// leave a partial value as the start point.
					d.animate().cancel();
					d.setScaleX(1);
					d.setScaleY(1);
					d.setAlpha(0f);
					d.animate().alpha(1).setDuration(300).start();
				}
			} else if (oldState == DRAG_STATE_NEAR_DELETE && newState == DRAG_STATE_TO_DELETE) {
				d = getDragDeleteView();
				if (d != null) {
					ViewPropertyAnimator animator = d.animate();
					animator.cancel();
					d.setScaleX(1);
					d.setScaleY(1);
					d.setAlpha(1f);
					// The target grows to 1.1 as the sticker crosses into the delete zone, and the
					// next branch shrinks it back when it leaves.
					animator.scaleX(1.1f).scaleY(1.1f).setInterpolator(new DecelerateInterpolator())
							.setDuration(200).start();
				}
			} else if (oldState == DRAG_STATE_TO_DELETE && newState == DRAG_STATE_NEAR_DELETE) {
				d = getDragDeleteView();
				if (d != null) {
					d.animate().cancel();
					d.setScaleX(1.1f);
					d.setScaleY(1.1f);
					d.setAlpha(1f);
					d.animate().scaleX(1).scaleY(1).setInterpolator(new DecelerateInterpolator())
							.setDuration(200).start();
				}
			} else if (oldState == DRAG_STATE_DRAGGING && newState == DRAG_STATE_IDLE) {
				animator.cancel();
				// Fades the band from deleteAreaMaxAlpha back to 0 over 300ms, matching the
				// fade-in.
				animator.setFloatValues(deleteAreaMaxAlpha, 0);
				animator.setDuration(300);
				animator.addUpdateListener(new AnimatorDispatcher(this, 5));
				animator.start();

				d = getDragDeleteView();
				if (d != null) {
					d.animate().cancel();
					d.setScaleX(1);
					d.setScaleY(1);
					d.setAlpha(1f);
					d.animate().alpha(0f).setDuration(300).start();
				}
			}
		}
		dragState = newState;
	}

	@Override
	public void onFinishInflate() {
		// Only inflated children are counted here, because stickers are added at runtime. More
		// than one throws IllegalStateException; a single child becomes the delete target, hidden
		// until a drag starts.
		super.onFinishInflate();
		int childCount = getChildCount();
		if (childCount > 1) {
			// XOR-decode the string
			byte[] messageBytes = {};
			byte[] messageKey = {20, -45};
			for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
				if (k >= messageKey.length) {
					k = 0;
				}
				messageBytes[i] ^= messageKey[k];
			}
			throw new IllegalStateException(new String(messageBytes, StandardCharsets.UTF_8));
		} else if (childCount == 1) {
			getChildAt(0).setTag(DELETE_TAG);
			getChildAt(0).setAlpha(0f);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops the shared animator and every child's property animation so none keeps running
		// after detach.
		super.onDetachedFromWindow();
		if (animator.isRunning()) {
			animator.cancel();
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.animate().cancel();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Keyboard mode leaves every touch to the children.
		if(keyboardMode)return false;
		int action = ev.getAction();
		UiUtils.sendLogFlag(new StringBuilder()
				.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(action)
				.append(CryptoTables.decode(new byte[]{}, new byte[]{})),
				dragging, LOG_TAG);
		// A drag in progress takes each move at once, without the switch below.
		if (action == MotionEvent.ACTION_MOVE && dragging) {
			return true;
		}
		if (super.onInterceptTouchEvent(ev)) {
			return true;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			// The down only records the sticker and start values; the drag itself waits for
			// movement past touchSlop.
			case MotionEvent.ACTION_DOWN: {
				final float x = ev.getX();
				final float y = ev.getY();
				draggingView = findStickerAt(x, y);
				if (draggingView != null && dragEnabled) {
					activePointerId = ev.getPointerId(0);
					downX = ev.getX();
					downY = ev.getY();
					startTranslationX = draggingView.getTranslationX();
					startTranslationY = draggingView.getTranslationY();
                    ViewUtils.appendAndSend(new StringBuilder()
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(activePointerId)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downX)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downY)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationX)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationY)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})), dragState, LOG_TAG);
				} else {
					dragging = false;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
					break;
				}
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				if (pointerIndex == -1 || draggingView == null) {
					break;
				}

				final float x = ev.getX(pointerIndex);
				final float y = ev.getY(pointerIndex);
				// The drag starts when the distance reaches touchSlop, e.g. slop 12 and a move of
				// (9, 9) give √162 ≈ 12.7.
				if (!dragging) {
					if ((float) Math.sqrt((x - downX) * (x - downX) + (y - downY) * (y - downY))
							>= touchSlop) {
						dragging = true;
						startDrag();
                        ViewUtils.appendAndSend(new StringBuilder()
								.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(activePointerId)
								.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downX)
								.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downY)
								.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationX)
								.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationY)
								.append(CryptoTables.decode(new byte[]{}, new byte[]{})), dragState, LOG_TAG);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			// Clears the sentinels, while dragging itself is cleared by resetDragState in
			// onTouchEvent.
			case MotionEvent.ACTION_UP: {
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				downX = -1;
				downY = -1;
				startTranslationX = -1;
				startTranslationY = -1;
				FileLogger.logEvent(LOG_TAG, CryptoTables.decode(new byte[]{}, new byte[]{}));
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				if (draggingView == null) {
					break;
				}
				final int pointerIndex = ev.getActionIndex();
				final int pointerId = ev.getPointerId(pointerIndex);
				// When the tracked finger lifts, the first other pointer takes over and the down
				// point and start translation are reset to it, so the sticker does not jump.
				if (activePointerId == pointerId) {
					final int pointerCount = ev.getPointerCount();
					for (int newPointerIndex = 0; newPointerIndex < pointerCount;
						 newPointerIndex++) {
						if (newPointerIndex != pointerIndex) {
							activePointerId = ev.getPointerId(newPointerIndex);
							break;
						}
					}

					if (draggingView != null) {
						downX = ev.getX(ev.findPointerIndex(activePointerId));
						downY = ev.getY(ev.findPointerIndex(activePointerId));
						startTranslationX = draggingView.getTranslationX();
						startTranslationY = draggingView.getTranslationY();
					}
                    ViewUtils.appendAndSend(new StringBuilder()
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(activePointerId)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downX)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downY)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationX)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationY)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})), dragState, LOG_TAG);
				}
				break;
			}
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Leaving keyboard mode with any change that is not a large drop, such as the keyboard
		// closing, queues a one-shot layout listener. After the next layout it calls show() on the
		// presenter behind keyboardStickerListener, which the casts require, then clears the
		// listener.
		if(keyboardDetectEnabled && keyboardMode && oldh - h < keyboardThreshold){
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if(keyboardStickerListener != null){
						((StickerUpPresenter) ((CallbackDispatcher) keyboardStickerListener).target)
								.show();
						keyboardStickerListener = null;
					}
				}
			});
		}
		// A drop larger than the threshold enters keyboard mode, e.g. threshold 600 and 2340 to
		// 1500; any other change leaves it and zeroes expandedHeight.
		if(keyboardDetectEnabled && oldh - h > keyboardThreshold){
			expandedHeight = oldh;
			keyboardMode = true;
		}else{
			expandedHeight = 0;
			keyboardMode = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// As in onInterceptTouchEvent, keyboard mode ignores touches.
		if(keyboardMode)return false;
		int action = ev.getActionMasked();
		UiUtils.sendLogFlag(new StringBuilder()
				.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(action)
				.append(CryptoTables.decode(new byte[]{}, new byte[]{})),
				dragging, LOG_TAG);
		switch (ev.getActionMasked()) {
			// This down arrives only when no child consumed it, and the drag starts at once.
			// Returning true claims the stream; a child that took the down leaves the drag to the
			// slop check in onInterceptTouchEvent.
			case MotionEvent.ACTION_DOWN: {
				final float x = ev.getX();
				final float y = ev.getY();
				draggingView = findStickerAt(x, y);
				if (draggingView != null && dragEnabled) {
					activePointerId = ev.getPointerId(0);
					downX = x;
					downY = y;
					startTranslationX = draggingView.getTranslationX();
					startTranslationY = draggingView.getTranslationY();

					startDrag();
                    ViewUtils.appendAndSend(new StringBuilder()
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(activePointerId)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downX)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downY)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationX)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationY)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})), dragState, LOG_TAG);

					return true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
					break;
				}
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				if (pointerIndex == -1 || draggingView == null) {
					break;
				}

				final float x = ev.getX(pointerIndex);
				final float y = ev.getY(pointerIndex);
				moveDrag(x, y);
                ViewUtils.appendAndSend(new StringBuilder()
						.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(activePointerId)
						.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(pointerIndex)
						.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(x)
						.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(x)
						.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(translation[0])
						.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(translation[1])
						.append(CryptoTables.decode(new byte[]{}, new byte[]{})), dragState, LOG_TAG);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// endDrag must run before resetDragState, because a NEAR_DELETE return still needs
				// the start translation.
				endDrag();
				resetDragState();
				FileLogger.logEvent(LOG_TAG, CryptoTables.decode(new byte[]{}, new byte[]{}));
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				if (draggingView == null) {
					break;
				}
				final int pointerIndex = ev.getActionIndex();
				final int pointerId = ev.getPointerId(pointerIndex);
				if (activePointerId == pointerId) {
					final int pointerCount = ev.getPointerCount();
					for (int newPointerIndex = 0; newPointerIndex < pointerCount;
						 newPointerIndex++) {
						if (newPointerIndex != pointerIndex) {
							activePointerId = ev.getPointerId(newPointerIndex);
							break;
						}
					}

					if (draggingView != null) {
						downX = ev.getX(ev.findPointerIndex(activePointerId));
						downY = ev.getY(ev.findPointerIndex(activePointerId));
						startTranslationX = draggingView.getTranslationX();
						startTranslationY = draggingView.getTranslationY();
					}
                    ViewUtils.appendAndSend(new StringBuilder()
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(activePointerId)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downX)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(downY)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationX)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})).append(startTranslationY)
							.append(CryptoTables.decode(new byte[]{}, new byte[]{})), dragState, LOG_TAG);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The layout takes the spec sizes whatever their mode.
		final int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

		bounds.set(0, 0, availableWidth, topOffset);

        // Stickers take a fixed share of the width, e.g. width 1080 gives 460 by 144 after integer
        // division.
        int stickerWidth = availableWidth * 160 / 375;
        int stickerHeight = availableWidth * 50 / 375;

		for (int i = 0, n = getChildCount(); i < n; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// The tags are compared by reference, so only children tagged with these exact
				// constants are measured; the delete child gets exactly topOffset in height.
				if (DELETE_TAG == child.getTag()) {
					measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(
							topOffset, MeasureSpec.EXACTLY));
				} else if (STICKER_TAG == child.getTag()) {
					child.measure(
							MeasureSpec.makeMeasureSpec(stickerWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(stickerHeight, MeasureSpec.EXACTLY));
				}
			}
		}
		setMeasuredDimension(availableWidth, availableHeight);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0, n = getChildCount(); i < n; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				if (DELETE_TAG == child.getTag()) {
					// The delete target is centred horizontally with its bottom bottomMargin above
					// topOffset.
					final int left = (getMeasuredWidth() - child.getMeasuredWidth()) / 2 ;
					final int top = topOffset - bottomMargin - child.getMeasuredHeight();
					child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				} else if (STICKER_TAG == child.getTag()) {
					// Stickers are centred horizontally and vertically in the area below
					// topOffset.
					final int left = (getMeasuredWidth() - child.getMeasuredWidth()) / 2 ;
					final int top = topOffset + (getMeasuredHeight() - topOffset
							- child.getMeasuredHeight()) / 2;
					if(keyboardMode){
						float oldTranslation = child.getTranslationY();
						// Keyboard mode keeps each sticker's on-screen top at the same fraction.
						// The ratio is (oldTop + ty) / (expandedHeight - topOffset), clamped so
						// the sticker still fits. newTop is ratio × height - ty, so top plus
						// translation lands on that fraction. Example: expandedHeight 2000,
						// topOffset 358, height 144 and ty 100 give oldTop 749 and ratio ≈ 0.517,
						// and at height 1200 newTop 520.
						float oldTop = (expandedHeight - topOffset - child.getMeasuredHeight()) / 2;
                        float ratio = (oldTop + child.getTranslationY()) / (float) (expandedHeight - topOffset);
                        float maxPercent = (float) (getMeasuredHeight() - child.getMeasuredHeight()) / (float) getMeasuredHeight();
						if (ratio < 0f) {
							ratio = 0f;
						} else if (ratio > maxPercent) {
							ratio = maxPercent;
						}
						int newTop = (int) ((ratio * getMeasuredHeight()) - oldTranslation);
						child.layout(left, newTop, left + child.getMeasuredWidth(), newTop + child.getMeasuredHeight());
					}else{
						child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
					}
				}
			}
		}
	}

    /**
     * The listener is later cast to DecoderHolder in startDrag and endDrag.
     */
    public void setStickerListener(StickerListener listener) {
        this.stickerListener = listener;
    }

    /**
     * Declares no methods; this class reaches its implementations only through casts.
     */
    public interface StickerListener {
    }

	public void setKeyBoardStickerListener(KeyboardStickerListener listener) {
		// Ignored unless keyboard mode is already on; onSizeChanged uses it once when the keyboard
		// closes and then clears it.
		if(keyboardMode)
			this.keyboardStickerListener = listener;
	}

	public interface KeyboardStickerListener {
	}

    /**
     * One sticker as getAllStickers reports it. x is a fraction of the width and y a fraction of
     * the height below topOffset.
     */
    public static class StickerData {
        public String stickerId;
        public float x;
        public float y;
		public String content;
		public int type;
		public String backgroundUri;

		public StickerData(String stickerId, float x, float y, String content, int type, String backgroundUri) {
			this.stickerId = stickerId;
			this.x = x;
			this.y = y;
			this.content = content;
			this.type = type;
			this.backgroundUri = backgroundUri;
		}

	}
}
