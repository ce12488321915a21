/*
 * Turns an image view into a floating control that can be dragged and tapped. Each move event
 * shifts the view by the finger's raw-coordinate delta, clamps it inside dragBounds when that is
 * set, and reports the new position to the presenter's player listener. A short tap that ends over
 * the view flips the presenter's mirrored flag and reports the new value instead. The only link to
 * the presenter is dragListener, set through setAIOnDragListener, and every path casts it to
 * AIPlayerPresenter.DragListener. ACTION_DOWN writes downRawX, downRawY and lastDownTime, and the
 * later move and release events of the same gesture read them.
 */
package app.aiplayer.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galvatix.video.chat.presenter.aitools.AIPlayerPresenter;
import com.galvatix.video.chat.presenter.aitools.IAIPlayerPresenter;

import app.live.callback2.AIPlayerCallback;
import app.ui12.TrackedClickListener;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class DraggableAiImageView extends AppCompatImageView {
    /**
     * Optional limits for the view's X and Y in parent coordinates. When it is null, drags are not
     * clamped at all.
     */
    public Rect dragBounds;
    public Rect parentHitRect;
    /**
     * Raw screen position of the last touch point that was handled. Each move event resets it, so
     * every move applies only its own small step.
     */
    public float downRawX;
    public float downRawY;
    /**
     * Wall-clock time of the last ACTION_DOWN. On release it is compared against a 100 ms tap
     * window.
     */
    public long lastDownTime;
    /**
     * Stays null until setAIOnDragListener is called. The touch and click paths cast it to
     * AIPlayerPresenter.DragListener without checking the type.
     */
    public OnAiDragListener dragListener;

    public DraggableAiImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Clicks go through TrackedClickListener. onTouchEvent consumes every event and triggers
        // them only by calling performClick on quick taps.
        setOnClickListener(new TrackedClickListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the parent's hit rectangle, meaning its bounds in its own parent's coordinates,
        // each time this view is attached.
        parentHitRect = new Rect();
        ((ViewGroup) getParent()).getHitRect(parentHitRect);
        int parentTopOffset = parentHitRect.top;
        int parentBottomEdge = parentHitRect.bottom;
        int viewHeight = getHeight();
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            // Wraps the key index so a short key repeats over the whole array. The data array is
            // changed in place.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses raw, screen-absolute coordinates so the deltas stay correct while setX and setY
        // move the view under the finger. View-local coordinates would shift along with the view.
        float currentRawX = event.getRawX();
        float currentRawY = event.getRawY();

        decode(new byte[]{110, -113, 120, -58, 51, -58, 51, -58, 51, -58, 51}, new byte[]{2, -9});
        decode(new byte[]{-53, -52, -16, -51, -47, -63, -52, -25, -46, -57, -54, -42, -98, -126}, new byte[]{-92, -94});
        event.getAction();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = currentRawX;
                downRawY = currentRawY;
                OnAiDragListener callback = dragListener;
                if (callback != null) {
                    AIPlayerPresenter.DragListener controller = (AIPlayerPresenter.DragListener) callback;
                    Objects.requireNonNull(controller);
                    decode(new byte[]{46, -81, 5, -77, 32, -90, 18, -75, 32, -77, 53, -5, 97}, new byte[]{65, -63});
                    IAIPlayerPresenter.PlayerListener listener = controller.presenter.listener;

                }
                lastDownTime = System.currentTimeMillis();
                // Stops the parent from intercepting the move events that follow, so a scrolling
                // container cannot take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on DOWN is what makes this view receive the rest of the gesture.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaY;
                float maxX;
                float minX;
                // Example: down at raw (100, 200), then a move to (130, 190) with the view at
                // x=50, y=80, gives a target of (80, 70).
                float deltaX = currentRawX - downRawX;
                deltaY = currentRawY - downRawY;
                float newTargetX = getX() + deltaX;
                float newTargetY = getY() + deltaY;

                if (dragBounds != null) {
                    // Keeps the whole view inside dragBounds, with X held between left and right
                    // minus the width. For example, with left 0, right 400, width 100 and a target
                    // of 350, X becomes 300. Despite their names, maxX ends up holding the final X
                    // and minX the final Y.
                    float clampedX = Math.max(dragBounds.left, Math.min(newTargetX, dragBounds.right - getWidth()));
                    float clampedY = Math.max(dragBounds.top, Math.min(newTargetY, dragBounds.bottom - getHeight()));
                    minX = clampedY;
                    maxX = clampedX;
                } else {
                    minX = newTargetY;
                    maxX = newTargetX;
                }
                setX(maxX);
                setY(minX);
                OnAiDragListener callback = dragListener;
                if (callback != null) {
                    AIPlayerPresenter.DragListener controller = (AIPlayerPresenter.DragListener) callback;
                    Objects.requireNonNull(controller);
                    decode(new byte[]{-125, -31, -88, -3, -115, -24, -42, -81, -108, -81, -42, -81}, new byte[]{-20, -113});
                    decode(new byte[]{55, 0, 55, 67, 55}, new byte[]{23, 121});
                    IAIPlayerPresenter.PlayerListener pListener = controller.presenter.listener;
                    if (pListener != null) {
                        // The width and height passed to onAiPlayerMoved come from the presenter's
                        // floatRect, not from this view's own size.
                        int viewWidth = controller.presenter.floatRect.width();
                        int viewHeight = ((AIPlayerPresenter.DragListener) callback).presenter.floatRect.height();

                        // Report the new position together with the presenter's rect size
                        AIPlayerCallback impl = (AIPlayerCallback) pListener;
                        impl.owner.onAiPlayerMoved((int) maxX, (int) minX, viewWidth, viewHeight);
                    }
                }
                requestLayout();
                // Re-anchoring to the current point means the next move applies only its new
                // delta. Without this, the full offset from DOWN would be added again on every
                // event.
                downRawX = currentRawX;
                downRawY = currentRawY;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // UP, CANCEL and OUTSIDE all end the gesture the same way, and any of them can count
            // as a tap.
            case MotionEvent.ACTION_OUTSIDE: {
                OnAiDragListener callback = dragListener;
                if (callback != null) {
                    AIPlayerPresenter.DragListener controller = (AIPlayerPresenter.DragListener) callback;
                    Objects.requireNonNull(controller);
                    decode(new byte[]{-80, 3, -101, 31, -66, 10, -102, 3, -69, 87, -1}, new byte[]{-33, 109});
                    IAIPlayerPresenter.PlayerListener lListener = controller.presenter.listener;

                }
                float localX = event.getX();
                float localY = event.getY();
                // Uses view-local coordinates with the edges included, so the release point must
                // lie over the view itself.
                boolean inBounds = localX >= 0 && localX <= getWidth() &&
                        localY >= 0 && localY <= getHeight();
                // A tap needs less than 100 ms between down and release. A slower press is never a
                // click, even if the finger did not move.
                boolean quickTapRequired = System.currentTimeMillis() - lastDownTime < 100;
                if (inBounds && quickTapRequired) {
                    performClick();
                }
                break;
            }
        }
        return true;
    }

    /**
     * Flips presenter.mirrored and passes the new value to the owner when a player listener is
     * present. Without a dragListener only the base click runs. It returns true either way.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        OnAiDragListener callback = dragListener;
        if (callback != null) {
            AIPlayerPresenter presenter = ((AIPlayerPresenter.DragListener) callback).presenter;
            boolean mirror = presenter.mirrored;
            presenter.mirrored = !mirror;

            IAIPlayerPresenter.PlayerListener callbackPtr = presenter.listener;
            if (callbackPtr != null) {
                AIPlayerCallback controlObj = (AIPlayerCallback) callbackPtr;
                controlObj.owner.onMirroredChanged(!mirror);
            }
        }
        return true;
    }

    public void setAIOnDragListener(OnAiDragListener callback) {
        this.dragListener = callback;
    }

    /**
     * Declares no methods. Wherever it is used, the code casts it to
     * AIPlayerPresenter.DragListener.
     */
    public interface OnAiDragListener {
    }
}
