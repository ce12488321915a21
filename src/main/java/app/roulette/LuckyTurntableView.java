/*
 * Hosts a roulette disc with two badges and two alternating panels, and drives the disc's spin.
 * spinTo maps a step index through sectors to a disc sector and animates the disc's rotation; on
 * completion SpinEndListener reports the landing gift to the disc's listener. As a
 * RouletteListener, this view forwards gifts in onGiftClicked and posts a follow-up task after 300
 * ms. While attached, a main-thread handler toggles the even and odd panels every 600 ms.
 * stopSpin, reached from a double tap or from onSpinFinished, clears the spin state and can reset
 * the disc.
 */
package app.roulette;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import app.widget.ShapeImageView;

import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.plusme.live.R;

import app.camera2.DispatchTask2;

import app.anim.AnimatorDispatcher;

import java.util.List;

import animation2.TaskRunnable;

/**
 * 大转盘
 */
public class LuckyTurntableView extends FrameLayout implements RouletteLayout.RouletteListener {
    public static final int DEFAULT_INDEX = 0;

    public RouletteLayout disc;
    public GestureDetectorCompat gestureDetector;
    public ShapeImageView leftBadge;
    public ShapeImageView rightBadge;
    public RouletteLayout.RouletteListener turntableListener;
    /**
     * Maps each spin step to a disc sector; spinTo and onGiftClicked both index it, so it must be
     * assigned before either runs.
     */
    public int[] sectors;
    /**
     * Grows on every scheduled flip; its parity picks which panel is shown.
     */
    public int messageSeq = 0;
    /**
     * stopSpin resets it to 0, and onGiftClicked compares step + 1 with sectors.length.
     */
    public int step = 0;
    public ShapeImageView oddPanel;
    public ShapeImageView evenPanel;

    /**
     * Bound to the main looper so the visibility changes run on the UI thread. Each 257 message
     * shows one panel, hides the other and schedules the next message, so flipping repeats until
     * onDetachedFromWindow clears the queue. For example, seq 1 shows oddPanel and seq 2 shows
     * evenPanel.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 257) {
                final int seq = (int) msg.obj;
                if (seq % 2 == 0) {
                    evenPanel.setVisibility(View.VISIBLE);
                    oddPanel.setVisibility(View.INVISIBLE);
                } else {
                    oddPanel.setVisibility(View.VISIBLE);
                    evenPanel.setVisibility(View.INVISIBLE);
                }
                scheduleFlip();
            }
        }
    };

    public final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture from its first event; otherwise the detector would
            // not get the follow-up events it needs to recognise a double tap.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap ends any running spin and resets the disc.
            stopSpin(true);
            return true;
        }
    };

    /**
     * selected switches both panels to their alternate drawable pair; nothing happens unless both
     * panels were found in the layout.
     */
    public void setLabels(String evenText, String oddText, boolean selected) {
        if (evenPanel != null && oddPanel != null) {
            evenPanel.loadImage(evenText, selected ? R.drawable.efj : R.drawable.dpg);
            oddPanel.loadImage(oddText, selected ? R.drawable.efk : R.drawable.dph);
        }
    }

    @Override
    public void onSpinFinished() {
        stopSpin(true);
        if (turntableListener != null) {
            turntableListener.onSpinFinished();
        }
    }

    /**
     * Empty or null text shows only the drawable; otherwise the text goes to loadImage together
     * with it. Only rightBadge is changed here.
     */
    public void setTopBadge(String text, boolean selected) {
        if (rightBadge == null)
            return;
        int res = selected ? R.drawable.efb : R.drawable.doz;
        if (TextUtils.isEmpty(text)) {
            rightBadge.showDrawable(res);
        } else {
            rightBadge.loadImage(text, res);
        }
    }

    public void setBottomBadge(String text, boolean selected) {
        if (leftBadge == null)
            return;
        int res = selected ? R.drawable.efe : R.drawable.dpc;
        if (TextUtils.isEmpty(text)) {
            leftBadge.showDrawable(res);
        } else {
            leftBadge.loadImage(text, res);
        }
    }

    public LuckyTurntableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Views are looked up after inflation; an id missing from the layout leaves that field
        // null, which the label and badge setters check for.
        inflate(context, R.layout.bpr, this);
        disc = findViewById(R.id.iny);
        leftBadge = findViewById(R.id.ert);
        rightBadge = findViewById(R.id.eru);
        evenPanel = findViewById(R.id.erv);
        oddPanel = findViewById(R.id.erw);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    /**
     * Needs at least two gifts and no spin in progress. Example: itemAngle 45 and sector 2 give
     * target 270 and end 2070, so with startOffset 0 the disc turns from 0 to 2070 over 2 s while
     * slowing down.
     */
    public final void spinTo(int index) {
        int sector = sectors[index];
        if (!disc.giftList.isEmpty() && disc.giftList.size() != 1 && !disc.spinning) {
            disc.spinning = true;
            float target = 360.0f - disc.itemAngle * sector;
            float start = disc.startOffset % 1800.0f;
            float end = target + 1800.0f;
            // When start already equals end, multiplying end by five keeps the animator from
            // running over an empty range.
            float finalEnd = start == end ? end * 5.0f : end;
            disc.spinAnimator = new ValueAnimator();
            disc.spinAnimator.setFloatValues(start, finalEnd);
            disc.spinAnimator.setDuration(2000);
            disc.spinAnimator.setInterpolator(new DecelerateInterpolator());
            disc.spinAnimator.addUpdateListener(new AnimatorDispatcher(disc, 4));
            // The end listener receives the sector, not the step index, so it reports the gift at
            // that sector.
            disc.spinAnimator.addListener(new SpinEndListener(disc, sector));
            disc.spinAnimator.start();
        }
    }

    /**
     * disc.turntableListener is cleared before the animator is ended, so the end callback in
     * SpinEndListener finds no listener and delivers no gift for the interrupted spin.
     */
    public final void stopSpin(boolean reset) {
        step = 0;
        if (turntableListener != null) {
            turntableListener.onSpinFinished();
        }
        disc.spinning = false;
        disc.turntableListener = null;
        ValueAnimator animator = disc.spinAnimator;
        if (animator != null) {
            animator.end();
        }
        disc.setOnLuckyTurntableListener(null);
        if (reset) {
            disc.clearAnimation();
            disc.reset();
            disc.requestLayout();
        }
    }

    /**
     * messageSeq is incremented before use, so the first flip carries 1 and shows oddPanel.
     */
    public final void scheduleFlip() {
        Message message = Message.obtain(handler, 257);
        message.obj = ++messageSeq;
        handler.sendMessageDelayed(message, 600);
    }

    public RouletteLayout getRouletteDiscLayout() {
        return disc;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the panel flip loop on each attach.
        scheduleFlip();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending flips are removed before detaching, so the handler stops rescheduling itself and
        // no longer touches these views.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a square: the spec with the smaller size, mode included, is passed for both
        // axes. For example, 600 wide by 400 tall becomes 400 by 400.
        int value = View.MeasureSpec.getSize(widthMeasureSpec);
        int value1 = View.MeasureSpec.getSize(heightMeasureSpec);
        int measureSpec = value < value1 ? widthMeasureSpec : heightMeasureSpec;
        super.onMeasure(measureSpec, measureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and its result decides whether this view
        // consumes the event.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onGiftClicked(GarriTiaGiftInfo item) {
        if (turntableListener != null) {
            turntableListener.onGiftClicked(item);
        }
        // The next task is posted 300 ms later: one task while step + 1 is below sectors.length,
        // the other once the last step is reached.
        if (step + 1 < sectors.length) {
            handler.postDelayed(new TaskRunnable(this, 29), 300);
        } else {
            handler.postDelayed(new DispatchTask2(this, 17), 300);
        }
    }

    public void setData(List<GarriTiaGiftInfo> list) {
        // A null list is ignored and leaves the disc's current data as it is.
        if (list == null)
            return;

        disc.setRouletteData(list);
    }

    /**
     * Stores the outer listener that receives the gift and spin-finished events forwarded from
     * this view.
     */
    public void setOnLuckyTurntableListener(RouletteLayout.RouletteListener listener) {
        turntableListener = listener;
    }

}
