/*
 * Hosts a single inflated task view that the user can drag around inside this group. The task view
 * is sized from the group's width, placed against the right edge and identified among the children
 * by its tag; an overlay child is measured with the group's own specs. On a down over the task
 * view, onInterceptTouchEvent records the pointer and starting translation, and it starts a drag
 * once the finger moves at least touchSlop. After that, onTouchEvent moves the view by
 * translation, clamped to the group's bounds. Both touch handlers share the pointer id, down
 * point, start translation, dragging flag and dragState, with -1 meaning unset.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.a_2;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import app.session.UserManager;

import com.galvatix.video.chat.presenter.nonsignhosttask.LiveSyteMexTaskPresenter;
import com.plusme.live.R;

import game.h5.dialog.MultiCallbackListener;

import java.nio.charset.StandardCharsets;

import app.util3.ScreenUtils;

import app.support2.Preferences;

public class DraggableViewGroup extends ViewGroup {


    /**
     * Tag string set on the task view. Hit testing matches it with equals, but onMeasure and
     * onLayout compare by reference, so only a view carrying this exact String object is measured
     * and laid out as the task view.
     */
    public static final String taskViewTag;
    public static final String overlayTag;

    static {
        // Each tag is built by XOR-ing its bytes with a repeating two-byte mask and decoding the
        // result as UTF-8.
        byte[] overlayBytes = new byte[0];
        byte[] overlayMask = new byte[2];
        overlayMask[0] = 2;
        overlayMask[1] = (byte) (-103);

        int index = 0;
        int maskIndex = 0;
        int length = overlayBytes.length;
        int maskLength = overlayMask.length;
        while (index < length) {
            if (maskIndex >= maskLength) maskIndex = 0;
            overlayBytes[index] = ((byte) (overlayBytes[index] ^ overlayMask[maskIndex]));
            index++;
            maskIndex++;
        }
        overlayTag = new String(overlayBytes, StandardCharsets.UTF_8);


        byte[] taskBytes = new byte[0];
        byte[] taskMask = new byte[2];
        taskMask[0] = (byte) -28;
        taskMask[1] = (byte) 120;

        int taskIndex = 0;
        int taskMaskIndex = 0;
        int taskLength = taskBytes.length;
        int taskMaskLength = taskMask.length;
        while (taskIndex < taskLength) {
            if (taskMaskIndex >= taskMaskLength) taskMaskIndex = 0;
            taskBytes[taskIndex] = ((byte) (taskBytes[taskIndex] ^ taskMask[taskMaskIndex]));
            taskIndex++;
            taskMaskIndex++;
        }
        taskViewTag = new String(taskBytes, StandardCharsets.UTF_8);
    }

    /**
     * Declares no methods. onInterceptTouchEvent casts a set listener to MultiCallbackListener and
     * casts its target to LiveSyteMexTaskPresenter, so any other implementation fails there.
     */
    public interface TaskViewTouchListener {
    }

    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts as the inflated task view, then is replaced on every down by the tagged child under
     * the finger, or null if there is none.
     */
    public View taskView;
    /**
     * Holds 1 while a drag is active and 0 after it ends; it is changed only through setDragState.
     */
    public int dragState = 0;
    /**
     * Last clamped translation applied to the task view, x first and then y.
     */
    public float[] dragOffset = new float[2];
    /**
     * Half the system touch slop, so a drag starts after a shorter movement than the platform
     * default.
     */
    public int touchSlop;
    public int activePointerId = -1;  // pointer id that we are following
    /**
     * The down coordinates and start translation use -1 to mean "not tracking"; onTouchEvent moves
     * the view only when all four differ from -1.
     */
    public float downX = -1;
    public float downY = -1;
    public float startTranslationX = -1;
    public float startTranslationY = -1;
    /**
     * When false, a down over the task view is ignored and no drag can begin.
     */
    public boolean dragEnabled = true;
    /**
     * Set in onInterceptTouchEvent once movement passes touchSlop, and cleared on up or cancel in
     * onTouchEvent; while it is true, every move is intercepted.
     */
    public boolean dragging = false;
    public TaskViewTouchListener touchListener;


    /**
     * True only when a pointer is being tracked and that pointer is still present in this event.
     */
    public final boolean hasActivePointer(MotionEvent event) {
        return activePointerId != -1 && event.findPointerIndex(activePointerId) != -1;
    }

    /**
     * Returns the topmost visible task-tagged child whose translated bounds contain the point.
     * Iterating from the last child follows drawing order, and GONE or untagged children are
     * skipped.
     */
    @Nullable
    public final View findTaggedChildAt(float x, float y) {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            //过滤不可见的，以及非task类型的view
            if (child.getVisibility() == View.GONE || !taskViewTag.equals(child.getTag())) {
                continue;
            }
            // hit test against the child's layout bounds shifted by its translation
            final float tempLeft = child.getLeft() + child.getTranslationX();
            final float tempTop = child.getTop() + child.getTranslationY();
            final float tempRight = child.getRight() + child.getTranslationX();
            final float tempBottom = child.getBottom() + child.getTranslationY();

            if (x >= tempLeft && x <= tempRight && y >= tempTop && y <= tempBottom) {
                return child;
            }
        }
        return null;
    }

    /**
     * Stores newState unless it equals oldState.
     */
    public final void setDragState(int oldState, int newState) {
        if (oldState == newState) {
            return;
        }
        dragState = newState;
    }

    /**
     * Inflates the task view without a parent, tags it and adds it as a child, so the group starts
     * with one draggable view.
     */
    public DraggableViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        int height = ScreenUtils.getRealHeight();
        height = height / 4;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;

        taskView = inflater.inflate(R.layout.bnv, null);
        taskView.setTag(taskViewTag);
        addView(taskView);
    }

    /**
     * Cancels any running property animation on each child so that none keeps driving a detached
     * view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            getChildAt(i).animate().cancel();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Once a drag has started, every move goes straight to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE) && (dragging)) {
            return true;
        }
        if (super.onInterceptTouchEvent(event)) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // A down selects the task view under the finger; if there is none, or dragging is
                // disabled, the gesture is left to the children.
                taskView = findTaggedChildAt(event.getX(), event.getY());
                if (taskView != null && dragEnabled) {
                    // On a touch of the task view while a listener is set, the presenter's guide
                    // view is hidden and a preference is written under a key obtained with the
                    // current user id.
                    if (touchListener != null) {
                        LiveSyteMexTaskPresenter presenter =
                                (LiveSyteMexTaskPresenter) ((MultiCallbackListener) touchListener).target;
                        View guideView = presenter.guideView;
                        if (guideView != null) {
                            guideView.setVisibility(View.GONE);
                            Preferences preferences = Preferences.getInstance(presenter.rootView.getContext());
                            StringBuilder keyBuilder = f0_2.i(preferences, UserManager.instance.getUserId());
                            byte[] suffixBytes = {83};
                            byte[] suffixMask = {12, 67};
                            int suffixIndex = 0;
                            int suffixMaskIndex = 0;
                            while (suffixIndex < 1) {
                                if (suffixMaskIndex >= 2) suffixMaskIndex = 0;
                                suffixBytes[suffixIndex] ^= suffixMask[suffixMaskIndex];
                                suffixIndex++;
                                suffixMaskIndex++;
                            }
                            StringBuilder prefKey = keyBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8));
                            byte[] argBytes = {};
                            byte[] argMask = {-40, -62};
                            int argIndex = 0;
                            int argMaskIndex = 0;
                            while (argIndex < 19) {
                                if (argMaskIndex >= 2) argMaskIndex = 0;
                                argBytes[argIndex] ^= argMask[argMaskIndex];
                                argIndex++;
                                argMaskIndex++;
                            }
                            t_2.a(prefKey, new String(argBytes, StandardCharsets.UTF_8), preferences, true);
                        }
                    }
                    // Records the first pointer and the view's current translation as the base for
                    // later moves.
                    activePointerId = event.getPointerId(0);
                    downX = event.getX();
                    downY = event.getY();
                    startTranslationX = taskView.getTranslationX();
                    startTranslationY = taskView.getTranslationY();
                } else {
                    dragging = false;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                if (taskView == null) {
                    break;
                }
                // If the lifted pointer was the tracked one, the next remaining pointer takes
                // over. The down point and start translation are then rebased to it, so the view
                // does not jump to the new finger.
                int pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId(pointerIndex);
                if (activePointerId == pointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    int count = event.getPointerCount();
                    for (int i = 0; i < count; i++) {
                        if (i != pointerIndex) {
                            activePointerId = event.getPointerId(i);
                            break;
                        }
                    }
                    if (taskView != null) {
                        downX = event.getX(event.findPointerIndex(activePointerId));
                        downY = event.getY(event.findPointerIndex(activePointerId));
                        startTranslationX = taskView.getTranslationX();
                        startTranslationY = taskView.getTranslationY();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if ((hasActivePointer(event)) && (taskView != null) && !dragging) {
                    float x = event.getX(event.findPointerIndex(activePointerId));
                    float y = event.getY(event.findPointerIndex(activePointerId));
                    final float diffX = x - downX;
                    final float diffY = y - downY;
                    // Straight-line distance from the down point. With a touchSlop of 8, moving 6
                    // px right and 6 px down gives about 8.49, which starts the drag.
                    final float distance = (float) Math.sqrt(diffY * diffY + diffX * diffX);
                    if (distance >= touchSlop) {
                        dragging = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            // Stops ancestors, such as a scrolling parent, from taking over the
                            // gesture while the view is dragged.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        setDragState(dragState, 1);
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Tracking resets to -1 here; dragging itself is cleared in onTouchEvent.
                activePointerId = -1;
                downX = -1;
                downY = -1;
                startTranslationX = -1;
                startTranslationY = -1;
                break;
            }
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // Only visible children carrying the exact taskViewTag instance are laid out here; the
            // overlay child is measured but not positioned.
            if (child.getVisibility() == View.GONE || taskViewTag != child.getTag()) {
                continue;
            }
            // place the child against the right edge
            int r_top = getMeasuredWidth() - child.getMeasuredWidth();
            // r_top is the left x that puts the child's right edge at the group's width; a 375 px
            // wide group with an 83 px child gives 292.
            int t_top = 0;
            a_2.z(child, t_top, r_top, 0, r_top + child.getMeasuredWidth());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both task view dimensions come from the width, keeping an 83:52 ratio. For a 1080 px
        // width, 83*1080/375 gives 239 and 52*1080/375 gives 149 after integer division.
        int width = 83 * widthSize / 375;
        int height = 52 * widthSize / 375;
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            if (taskViewTag == child.getTag()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else if (overlayTag == child.getTag()) {
                // The overlay child is measured with the group's own specs; other children without
                // a matching tag are not measured.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        // The group takes the full size offered by its specs.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Reached when no child consumed the down. A hit on the task view starts tracking at
            // once and returns true so that the group receives the rest of the gesture.
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                taskView = findTaggedChildAt(x, y);
                if (taskView != null && dragEnabled) {
                    activePointerId = event.getPointerId(0);
                    downX = x;
                    downY = y;
                    startTranslationX = taskView.getTranslationX();
                    startTranslationY = taskView.getTranslationY();
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    setDragState(dragState, 1);
                    invalidate();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // Ends the drag: lets ancestors intercept again, drops the task view reference,
                // sets dragState to 0 and clears all tracking state.
                taskView = null;
                setDragState(dragState, 0);
                invalidate();
                dragging = false;
                activePointerId = -1;
                downX = -1;
                downY = -1;
                startTranslationX = -1;
                startTranslationY = -1;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if ((hasActivePointer(event)) && (taskView != null)) {
                    float x = event.getX(event.findPointerIndex(activePointerId));
                    float y = event.getY(event.findPointerIndex(activePointerId));

                    if (taskView != null && downX != -1 && downY != -1 && startTranslationX != -1 && startTranslationY != -1) {
                        // The new translation is the start translation plus the finger's travel
                        // since the down point.
                        final float deltaX = startTranslationX + x - downX;
                        final float deltaY = startTranslationY + y - downY;

                        // These bounds keep the view inside the group. With left 292 and right 375
                        // in a 375 px group, x is held between -292 and 0.
                        final int leftBound = -taskView.getLeft();
                        final int rightBound = getMeasuredWidth() - taskView.getRight();
                        final int topBound = -taskView.getTop();
                        final int bottomBound = getMeasuredHeight() - taskView.getBottom();

                        float clampedX = deltaX < leftBound ? leftBound : deltaX;
                        dragOffset[0] = clampedX > rightBound ? rightBound : clampedX;
                        float clampedY = deltaY < topBound ? topBound : deltaY;
                        dragOffset[1] = clampedY > bottomBound ? bottomBound : clampedY;

                        taskView.setTranslationX(dragOffset[0]);
                        taskView.setTranslationY(dragOffset[1]);

                        if (taskView != null && dragState > 0) {
                            setDragState(dragState, 1);
                        }
                    }
                }
                break;
            }

            // Same pointer handoff as in onInterceptTouchEvent, which keeps the drag continuous
            // after a finger is lifted.
            case MotionEvent.ACTION_POINTER_UP: {
                if (taskView == null) {
                    break;
                }
                int pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId(pointerIndex);
                if (activePointerId == pointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    int count = event.getPointerCount();
                    for (int i = 0; i < count; i++) {
                        if (i != pointerIndex) {
                            activePointerId = event.getPointerId(i);
                            break;
                        }
                    }
                    if (taskView != null) {
                        downX = event.getX(event.findPointerIndex(activePointerId));
                        downY = event.getY(event.findPointerIndex(activePointerId));
                        startTranslationX = taskView.getTranslationX();
                        startTranslationY = taskView.getTranslationY();
                    }
                }
                break;
            }
        }
        // Every case ends in the default view handling, except a down that starts tracking, which
        // has already returned true.
        return super.onTouchEvent(event);
    }

    /**
     * The listener is read only on a down in onInterceptTouchEvent.
     */
    public void setOnTaskViewTouchListener(TaskViewTouchListener listener) {
        this.touchListener = listener;
    }
}
