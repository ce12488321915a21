/*
 * Hosts a draggable pet pendant and an optional speech-bubble TextView. It lets the user drag the
 * pendant inside this view's bounds, then snaps it to the left or right edge when the finger
 * lifts. onInterceptTouchEvent and onTouchEvent share draggedView and the pointer fields: a down
 * on a pendant records the start point, a move past the slop sets dragging, each move clamps and
 * applies one translation to both pendant and bubble and picks a left or right dragState, and up
 * or cancel animates the snap and resets the drag fields. onSizeChanged treats a height drop
 * larger than a quarter of the real screen height as a soft keyboard; while it is up, touches are
 * ignored and onLayout places the pendant proportionally. PetDragListener is told when a drag
 * locks, moves and unlocks.
 */
package pet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import app.widget.SafeImageView;

import app.dialog4.AnimFlagListenerA;
import app.dialog4.AnimFlagListenerB;
import app.dialog4.AnimFlagListenerC;
import app.dialog4.AnimFlagListenerD;

import androidx.appcompat.view.menu.a_2;

import app.util3.ScreenUtils;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import math.FloatOps;

import java.nio.charset.StandardCharsets;

public class PetView extends ViewGroup {

    /**
     * dragState values used here: 0 idle, 1 set by startDrag, then MOVE_STATE_LEFT or
     * MOVE_STATE_RIGHT while moving; on release, only LEFT snaps to the left edge.
     */
    private static final int MOVE_STATE_LEFT = 5;
    private static final int MOVE_STATE_RIGHT = 6;

    /**
     * Tag identifying the bubble child; onFinishInflate assigns this exact instance, which matters
     * because onLayout and onMeasure compare tags with ==.
     */
    public static final String bubbleTag;

    /**
     * Tag identifying pendant children; findPetAt and getPetLayout match it with equals, while
     * onLayout and onMeasure match it by reference.
     */
    public static final String PENDANT_TAG;

    public int dragState = 0;

    public PetPendantView pendantView;

    /**
     * Last clamped translation of the dragged pendant as {x, y}; the release animation reuses
     * position[1] as its target Y.
     */
    public final float[] position = new float[2];

    public View tipsView;

    /**
     * Pointer id that drives the drag, or -1 when none is tracked; hasActivePointer relies on that
     * sentinel.
     */
    public int activePointerId = -1;

    /**
     * The -1 sentinels in downX through startTranslationY make ACTION_MOVE skip applying a
     * translation until a down or pointer-up has set real values.
     */
    public float downX = -1F;

    public float downY = -1F;

    public float startTranslationX = -1F;

    public float startTranslationY = -1F;

    public boolean dragEnabled = true;

    public boolean dragging = false;

    /**
     * Measured bubble width, refreshed in onLayout; the right-edge snap uses it to shift the
     * bubble left when it is wider than the pendant.
     */
    public int bubbleWidth;

    public Context context;

    /**
     * Starts at 0 and is replaced in onLayout by the bubble's measured height, so the pendant sits
     * directly below the bubble.
     */
    public int bubbleHeight;

    /**
     * Copied from sideMargin during layout; the right snap subtracts twice this value from
     * screenWidth.
     */
    public int leftMargin;

    /**
     * Distance in pixels (235dp) from the top of this view to the bubble, and the smallest top the
     * pendant may be dragged to.
     */
    public int topOffset;

    /**
     * Half of the system's scaled touch slop, so a drag begins after a shorter move than a normal
     * scroll would need.
     */
    public int touchSlop;

    public int screenWidth;

    public boolean keyboardVisible;

    /**
     * Holds the view height from before the keyboard shrank it, not the keyboard's own height;
     * onLayout divides by it.
     */
    public int keyboardHeight;

    public KeyboardPetListener keyboardListener;

    /**
     * A quarter of the real screen height, e.g. 2400 px gives 600; height changes larger than this
     * count as the keyboard opening.
     */
    public final int keyboardThreshold;

    public PetDragListener petListener;

    public boolean autoHideEnabled = true;

    /**
     * Pendant under the current gesture, found on ACTION_DOWN and cleared on release; helper
     * methods cast it to PetPendantView, which is what findPetAt returns.
     */
    public View draggedView;

    public int sideMargin;

    public PetView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Screen metrics are read once here, so later rotation or display changes do not update
        // these values.
        this.keyboardThreshold = ScreenUtils.getRealHeight() / 4;
        this.topOffset = ScreenUtils.dpToPixelsRounded(235.0F);
        this.bubbleHeight = ScreenUtils.dpToPixelsRounded(0.0F);
        this.sideMargin = ScreenUtils.dpToPixelsRounded(10.0F);
        this.context = context;
        // Integer division, e.g. a scaled slop of 16 px gives 8.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
        // The service name passed to getSystemService is produced by xorDecode; the result is cast
        // to WindowManager to read the default display size.
        WindowManager wm = (WindowManager) getContext().getSystemService(xorDecode(new byte[]{}, new byte[]{9, 103}, 6));
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // screenWidth is the full display width, which the snap and left/right split use in place
        // of this view's own width.
        this.screenWidth = point.x;
        xorDecode(new byte[]{}, new byte[]{49, -120}, 31);
    }

    /**
     * Looks inside the dragged pendant for the first TextView child tagged
     * PetPendantView.contentTag; returns null when nothing is dragged or no child matches.
     */
    private View getBubbleView() {
        if (draggedView == null) {
            return null;
        }

        PetPendantView contaienrView = (PetPendantView) draggedView;
        for (int i = 0, count = contaienrView.getChildCount(); i < count; i++) {
            View child = contaienrView.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }

            if (PetPendantView.contentTag.equals(child.getTag())) {
                return child;
            }
        }

        return null;
    }

    /**
     * True only when a pointer id is tracked and that pointer is still present in this event.
     */
    public final boolean hasActivePointer(MotionEvent event) {
        return activePointerId != -1 && event.findPointerIndex(activePointerId) != -1;
    }

    /**
     * Walks the children from last to first, so the child drawn on top wins when pendants overlap.
     * GONE children are skipped, and only a pendant whose getValidRect contains the point counts.
     */
    public final View findPetAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (PENDANT_TAG.equals(child.getTag())) {
                PetPendantView container = (PetPendantView) child;
                if (container.getValidRect().contains(x, y)) {
                    return container;
                }
            }
        }

        return null;
    }

    /**
     * Shows or hides both the top-level bubble and the pendant's child at index 1, so the two stay
     * in sync.
     */
    public void setBubbleVisible(boolean visible) {
        if (tipsView != null && tipsView instanceof TextView) {
            tipsView.setVisibility(visible ? VISIBLE : GONE);
        }

        PetPendantView petLayout = (PetPendantView) getPetLayout();
        if (petLayout != null) {
            View view = petLayout.getChildAt(1);
            if (view != null) {
                view.setVisibility(visible ? VISIBLE : GONE);
            }
        }

    }

    /**
     * Called on ACTION_DOWN over a pendant and again when the slop is passed. It locks the
     * listener and stops ancestors from intercepting the gesture until release.
     */
    public final void startDrag() {

        if (petListener != null && draggedView != null && draggedView instanceof PetPendantView) {
            petListener.lock();
        }

        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }

        // Moves dragState to 1 only when it is not already 1.
        setDragState(dragState, 1);

        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Writes newState only when it differs from oldState; callers pass the current dragState as
     * oldState.
     */
    public final void setDragState(int oldState, int newState) {
        if (oldState == newState) return;
        dragState = newState;
    }

    /**
     * Returns the first child carrying PENDANT_TAG that is a PetPendantView, or null, scanning in
     * child order.
     */
    public View getPetLayout() {

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View petLayout = getChildAt(i);
            if (PENDANT_TAG.equals(petLayout.getTag()) && petLayout instanceof PetPendantView) {
                return petLayout;
            }
        }
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).animate().cancel();
        }
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();
        if (childCount > 1) {
            byte[] message = {};
            throw new IllegalStateException(xorDecode(message, new byte[]{46, -76}, message.length));
        } else if (childCount == 1) {
            tipsView = getChildAt(0);
            tipsView.setTag(bubbleTag);
            tipsView.setAlpha(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (keyboardVisible) {
            return false;
        }

        final int action = event.getAction();

        // Once dragging, every move is claimed without further checks.
        if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                return true;
            }
        }

        if (super.onInterceptTouchEvent(event)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (!hasActivePointer(event)) {
                    break;
                }

                if (draggedView == null) {
                    break;
                }

                if (dragging) {
                    break;
                }
                // The active pointer's index is looked up again for each coordinate, because
                // indices can change between events while ids stay stable.
                final float x = event.getX(event.findPointerIndex(activePointerId));
                final float y = event.getY(event.findPointerIndex(activePointerId));

                final float dx = x - downX;

                // The combined distance from the down point is compared against touchSlop; at or
                // beyond it, dragging starts and later moves are intercepted.
                final float distance = (float) Math.sqrt(FloatOps.distanceSquared(y, downY, y - downY, dx * dx));

                if (distance >= touchSlop) {
                    dragging = true;
                    startDrag();
                }

                break;
            }

            // When the tracking finger lifts while others remain, the first other pointer takes
            // over. The down point and start translation are reset to that pointer and the
            // pendant's current offset, so the pendant does not jump.
            case MotionEvent.ACTION_POINTER_UP: {
                if (draggedView == null) {
                    break;
                }

                final int index = event.getActionIndex();
                final int pointerId = event.getPointerId(index);

                if (activePointerId == pointerId) {
                    int newIndex;
                    final int pointerCount = event.getPointerCount();
                    for (newIndex = 0; newIndex < pointerCount; newIndex++) {
                        if (newIndex == index) {
                            continue;
                        }

                        activePointerId = event.getPointerId(newIndex);
                        break;
                    }

                    if (draggedView != null) {
                        downX = event.getX(event.findPointerIndex(activePointerId));
                        downY = event.getY(event.findPointerIndex(activePointerId));
                        startTranslationX = draggedView.getTranslationX();
                        startTranslationY = draggedView.getTranslationY();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            // Clears pointer tracking only; dragging and draggedView are reset in onTouchEvent's
            // release branch.
            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                downX = -1F;
                downY = -1F;
                startTranslationX = -1F;
                startTranslationY = -1F;

                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // A new gesture always looks up the pendant under the finger; a miss or disabled
                // dragging clears the dragging flag.
                draggedView = findPetAt(event.getX(), event.getY());
                if (draggedView != null && dragEnabled) {
                    activePointerId = event.getPointerId(0);

                    downX = event.getX();
                    downY = event.getY();
                    startTranslationX = draggedView.getTranslationX();
                    startTranslationY = draggedView.getTranslationY();

                    startDrag();

                } else {
                    dragging = false;

                }

                break;
            }
        }

        // Returning dragging means this view takes the gesture from its children only after the
        // slop has been passed.
        return dragging;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Bubble and pendant are matched by reference to the tag instances, so children tagged
        // with equal but distinct strings are not placed.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (bubbleTag == child.getTag()) {
                leftMargin = sideMargin; // 左边距
                // The bubble sits at (sideMargin, topOffset) at its measured size; its width and
                // height are stored for pendant placement and snapping.
                child.layout(leftMargin, topOffset, leftMargin + child.getMeasuredWidth(), topOffset + child.getMeasuredHeight());
                bubbleWidth = child.getMeasuredWidth();
                bubbleHeight = child.getMeasuredHeight();

            } else if (PENDANT_TAG == child.getTag()) {
                // Normally the pendant's top is topOffset + bubbleHeight, directly below the
                // bubble.
                int topMargin = topOffset + bubbleHeight;
                if (keyboardVisible) {
                    float translationY = child.getTranslationY();

                    // With the keyboard up, the pendant keeps its relative vertical place. For
                    // example, keyboardHeight 2400 and child height 200 give center 1100 by
                    // integer division. A translationY of 100 gives ratio 1200 / 2400 = 0.5, and
                    // with this view now 1500 tall, topMargin = 1500 * 0.5 - 100 = 650.
                    final float center = (keyboardHeight - child.getMeasuredHeight()) / 2;
                    final float adjustTop = child.getTranslationY();

                    float ratio = (adjustTop + center) / keyboardHeight;
                    float maxRatio = ((float) (getMeasuredHeight() - child.getMeasuredHeight())) / getMeasuredHeight();

                    // The ratio is clamped to [0, (height - childHeight) / height], e.g. 1300 /
                    // 1500, so the pendant's top never goes above this view or so low that it
                    // would run past the bottom.
                    if (ratio < 0) {
                        ratio = 0F;
                    } else if (ratio > maxRatio) {
                        ratio = maxRatio;
                    }

                    topMargin = (int) (((float) getMeasuredHeight()) * ratio - translationY);
                }

                // Reassigns the left parameter; the pendant's left edge is always sideMargin, and
                // dragging moves it only through translation.
                left = sideMargin; // 左边距
                int right2 = left + child.getMeasuredWidth();
                int top2 = topMargin;

                a_2.z(child, top2, left, top2, right2);
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view always takes the full sizes from its specs, whatever its children measure.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);


        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (bubbleTag == child.getTag()) {
                // Bubble width cap, e.g. widthPixels 1080 gives 1080 / 2 = 540, times 3 = 1620,
                // divided by 4 = 405.
                int defaultWidth = ScreenUtils.displayMetrics.widthPixels / 2 * 3 / 4;
                int measurespec = View.MeasureSpec.makeMeasureSpec(defaultWidth, View.MeasureSpec.EXACTLY);
                TextView view = (TextView) child;
                Paint paint = view.getPaint();
                CharSequence text = view.getText();
                int charLength = text.length();
                int textLength = 0;
                // Each character's width is measured on its own and summed. Each += truncates the
                // running total to int, so a 10-character line of 40.6 px glyphs sums to 400, not
                // 406.
                for (int j = 0; j < charLength; j++) {
                    char index = text.charAt(j);
                    String str = String.valueOf(index);
                    float[] width = new float[1];
                    paint.getTextWidths(str, width);
                    textLength += width[0];
                }
                // Text wider than the cap is measured at exactly the cap width, for example 405,
                // so it wraps; shorter text is measured against the parent's specs.
                if (textLength > defaultWidth) {
                    measureChild(child, measurespec, heightMeasureSpec);
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }

            } else if (PENDANT_TAG == child.getTag()) {
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }

        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // When the keyboard was up and the height now drops by less than the threshold, which
        // includes growing back, a one-shot layout listener fires keyboardListener once after the
        // next layout and then drops it.
        if (autoHideEnabled && keyboardVisible && oldh - h < keyboardThreshold) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs for one layout pass only.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (keyboardListener != null) {
                        keyboardListener.get();
                        keyboardListener = null;
                    }
                }
            });
        }

        // Example: oldh 2400 and h 1500 give a drop of 900, more than 600, so the keyboard counts
        // as visible with keyboardHeight 2400. Any other change, or autoHideEnabled being false,
        // marks it hidden.
        if (autoHideEnabled && oldh - h > keyboardThreshold) {
            keyboardHeight = oldh;
            keyboardVisible = true;

        } else {
            keyboardHeight = 0;
            keyboardVisible = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (keyboardVisible) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {

                // The pendant moves only while the tracked pointer is present and draggedView and
                // all four start values are set.
                if (!hasActivePointer(event)) {
                    break;
                }

                if (draggedView == null) {
                    break;
                }

                final float activeX = event.getX(event.findPointerIndex(activePointerId));
                final float activeY = event.getY(event.findPointerIndex(activePointerId));

                if (draggedView != null && downX != -1F && downY != -1F && startTranslationX != -1F && startTranslationY != -1F) {

                    // New offset = offset at down + finger travel; e.g. start 0, down 100, now 160
                    // gives 60.
                    float newTranslationX = startTranslationX + activeX - downX;
                    float newTranslationY = startTranslationY + activeY - downY;

                    // Horizontal bounds keep the pendant inside this view. With left 10, right 210
                    // and width 1080, the translation is clamped to [-10, 870].
                    final int minTranslationX = -draggedView.getLeft();
                    final int maxTranslationX = getMeasuredWidth() - draggedView.getRight();

                    final int minTranslationY;
                    // The upper limit keeps the pendant below topOffset, plus the bubble height
                    // when the bubble is visible. This reads tipsView without a null check, so it
                    // needs the single child from onFinishInflate.
                    if (tipsView.getVisibility() == VISIBLE) {
                        minTranslationY = -draggedView.getTop() + bubbleHeight + topOffset;
                    } else {
                        minTranslationY = -draggedView.getTop() + topOffset;
                    }

                    final int maxTranslationY = getMeasuredHeight() - draggedView.getBottom();

                    if (newTranslationX < minTranslationX) {
                        newTranslationX = minTranslationX;
                    }

                    if (newTranslationX > maxTranslationX) {
                        newTranslationX = maxTranslationX;
                    }

                    if (newTranslationY < minTranslationY) {
                        newTranslationY = minTranslationY;
                    }

                    if (newTranslationY > maxTranslationY) {
                        newTranslationY = maxTranslationY;
                    }

                    position[0] = newTranslationX;
                    position[1] = newTranslationY;

                    xorDecode(new byte[]{}, new byte[]{18, -52}, 39);

                    xorDecode(new byte[]{}, new byte[]{5, 13}, 12);

                    // Pendant and bubble receive the same translation, so they move as one unit.
                    draggedView.setTranslationX(position[0]);
                    draggedView.setTranslationY(position[1]);

                    tipsView.setTranslationX(position[0]);
                    tipsView.setTranslationY(position[1]);

                    if (draggedView != null && dragState > 0) {

                        // Chooses the snap side by comparing the pendant's horizontal offset with
                        // (screenWidth - petWidth) / 2. With 1080 and 200 the split is 440: offset
                        // 300 is LEFT and 500 is RIGHT. getPetWidth returns -1 without an image
                        // child, which moves the split to 540.5.
                        float petViewLeft = draggedView.getTranslationX();
                        float petViewWidth = getPetWidth();
                        getBubbleWidth();
                        View tipsView = getBubbleView();
                        if (tipsView != null) {
                            tipsView.getLeft();
                        }

                        xorDecode(new byte[]{}, new byte[]{65, 97}, 30);
                        xorDecode(new byte[]{}, new byte[]{54, 49}, 16);

                        int state = MOVE_STATE_RIGHT;
                        if (petViewLeft < ((screenWidth - petViewWidth) / 2F)) {
                            state = MOVE_STATE_LEFT;
                        }

                        setDragState(dragState, state);
                    }

                    if (petListener != null && draggedView instanceof PetPendantView) {
                        petListener.onDragMove();
                    }

                }

                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {

                if (draggedView == null) {
                    break;
                }

                final int index = event.getActionIndex();
                final int pointerId = event.getPointerId(index);

                if (activePointerId == pointerId) {

                    int newIndex;
                    int pointerCount = event.getPointerCount();
                    for (newIndex = 0; newIndex < pointerCount; newIndex++) {
                        if (newIndex == index) {
                            continue;
                        }

                        activePointerId = event.getPointerId(newIndex);
                        break;
                    }

                    if (draggedView != null) {
                        downX = event.getX(event.findPointerIndex(activePointerId));
                        downY = event.getY(event.findPointerIndex(activePointerId));
                        startTranslationX = draggedView.getTranslationX();
                        startTranslationY = draggedView.getTranslationY();
                    }

                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                // Only MOVE_STATE_LEFT snaps left. Any other state snaps right, including 0 or 1
                // when no move was made, and both snaps keep the last dragged Y. Each animation
                // runs 300 ms with deceleration.
                if (dragState == MOVE_STATE_LEFT) {
                    if (draggedView != null) {
                        draggedView.animate().translationX(0).translationY(position[1]).setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new AnimFlagListenerA(PetView.this)).start();
                    }

                    if (tipsView != null) {
                        tipsView.animate().translationX(0).translationY(position[1]).setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new AnimFlagListenerC(PetView.this)).start();
                    }
                } else {

                    if (draggedView != null) {
                        // Right-edge target: screenWidth - pendant width - 2 * leftMargin, e.g.
                        // 1080 - 200 - 20 = 860.
                        draggedView.animate().translationX(screenWidth - draggedView.getWidth() - (leftMargin * 2)).translationY(position[1]).setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new AnimFlagListenerB(PetView.this)).start();
                    }
                    // A bubble wider than the pendant is shifted left by the excess, e.g. 300 -
                    // 200 = 100, so it ends at 760 and its right edge meets the pendant's. This
                    // reads draggedView.getWidth() without a null check, so it needs a dragged
                    // pendant.
                    int offset = 0;
                    if (bubbleWidth > draggedView.getWidth()) {
                        offset = bubbleWidth - draggedView.getWidth();
                    }

                    if (tipsView != null) {
                        tipsView.animate().translationX(screenWidth - draggedView.getWidth() - offset - (leftMargin * 2)).translationY(position[1]).setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new AnimFlagListenerD(PetView.this)).start();

                    }

                }


                // Unlocks the listener and lets ancestors intercept again before the drag state is
                // torn down.
                if (petListener != null && draggedView != null && draggedView instanceof PetPendantView) {
                    petListener.onLockChanged(false);
                }

                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }

                // Clears the gesture: drops the dragged pendant, returns dragState to 0 and resets
                // the pointer fields to their -1 sentinels.
                draggedView = null;

                setDragState(dragState, 0);

                invalidate();
                dragging = false;
                activePointerId = -1;
                downX = -1F;
                downY = -1F;
                startTranslationX = -1F;
                startTranslationY = -1F;

                break;
            }

            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                draggedView = findPetAt(x, y);
                // Claims the gesture right away when the finger lands on a draggable pendant, so
                // later moves are delivered here.
                if (draggedView != null && dragEnabled) {
                    activePointerId = event.getPointerId(0);

                    downX = x;
                    downY = y;
                    startTranslationX = draggedView.getTranslationX();
                    startTranslationY = draggedView.getTranslationY();
                    startDrag();
                    return true;

                }
                break;
            }
        }

        // Events not consumed above fall through to View's default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Null or empty text is ignored and leaves the bubble as it is; other text replaces the
     * bubble's text and shows both bubble views.
     */
    public void setContent(String content) {

        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (tipsView != null && tipsView instanceof TextView) {
            TextView bubble = (TextView) tipsView;
            bubble.setText(content);
            setBubbleVisible(true);
        }

    }

    /**
     * Returns the measured text width of the dragged pendant's contentTag TextView via
     * PetPendantView.measureText, or -1 when nothing is dragged or no such child exists.
     */
    private float getBubbleWidth() {
        if (draggedView == null) {
            return -1F;
        }
        PetPendantView contaienrView = (PetPendantView) draggedView;
        for (int i = 0, count = contaienrView.getChildCount(); i < count; i++) {
            View child = contaienrView.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }

            if (PetPendantView.contentTag.equals(child.getTag())) {
                return contaienrView.measureText((TextView) child);
            }
        }

        return -1F;
    }

    /**
     * Returns the pendant's own pet width when it has a SafeImageView tagged petUrlTag, otherwise
     * -1.
     */
    private float getPetWidth() {
        if (draggedView == null) {
            return -1F;
        }

        PetPendantView contaienrView = (PetPendantView) draggedView;
        for (int i = 0, count = contaienrView.getChildCount(); i < count; i++) {
            View child = contaienrView.getChildAt(i);
            if (!(child instanceof SafeImageView)) {
                continue;
            }

            if (PetPendantView.petUrlTag.equals(child.getTag())) {
                return contaienrView.getPetWidth();
            }
        }

        return -1F;
    }

    /**
     * Stores the listener only while the keyboard is up; otherwise the call does nothing, so the
     * callback can only fire when the keyboard closes.
     */
    public void setKeyBoardPetListener(KeyboardPetListener listener) {
        if (keyboardVisible) {
            this.keyboardListener = listener;
        }
    }

    public void setPetListener(PetDragListener petListener) {
        this.petListener = petListener;
    }

    public void setTipsClickEnable(boolean enable) {
        if (tipsView != null) {
            tipsView.setEnabled(enable);
        }
    }

    // XORs the first length bytes of data in place with the repeating key and decodes them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // The key repeats: with a two-byte key, byte i is XORed with key[i % 2]. The data array is
        // changed in place and must hold at least length bytes.
        for (int i = 0, k = 0; i < length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Callback run once after the layout that follows the keyboard closing.
     */
    public interface KeyboardPetListener {
        void get();
    }

    /**
     * lock is called when a drag begins, onDragMove after each applied move, and
     * onLockChanged(false) on release, each only when draggedView is a PetPendantView.
     */
    public interface PetDragListener {
        void onDragMove();

        void lock();

        void onLockChanged(boolean locked);
    }

    static {
        // Both tag strings are produced once, when the class is initialized, by the shared codec
        // from CryptoTables.
        XorCodec codec = CryptoTables.codec;
        codec.decode(new byte[]{-122, -105}, new byte[]{});
        bubbleTag = codec.decode(new byte[]{}, new byte[]{}); //气泡的tag
        PENDANT_TAG = codec.decode(new byte[]{}, new byte[]{}); //宠物的tag
    }

}
