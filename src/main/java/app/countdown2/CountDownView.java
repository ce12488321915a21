/*
 * Shows an event card with an image, a title, an optional scrolling status line and a countdown to
 * the event's end. setData works out the seconds left and starts a CountdownTimer that calls back
 * this view's onTick and onFinish. onFinish releases the timer and passes the finish on to the
 * listener set with setCountDownListener.
 */
package app.countdown2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.payload.EventRecord;

import app.util.CountdownTimer;

public class CountDownView extends FrameLayout implements CountdownTimer.TickListener {

    public ShapeImageView image;
    public LMAppCompatTextView title;
    public LMAppCompatTextView countDownText;
    public LMTextView marqueeText;           //跑马灯文字

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.bjp, this);
        image = findViewById(R.id.eil);
        title = findViewById(R.id.krp);
        countDownText = findViewById(R.id.kji);
        marqueeText = findViewById(R.id.kjh);
    }

    public CountdownTimer.TickListener countDownListener;
    public CountdownTimer countDownTimer;


    /**
     * Cancels and unlinks the timer before dropping it so no more ticks reach this view, then
     * notifies the outer listener if one is set.
     */
    @Override
    public void onFinish() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.listener = null;
            countDownTimer = null;
        }
        if (countDownListener != null) {
            countDownListener.onFinish();
        }
    }

    public void setCountDownListener(CountdownTimer.TickListener listener) {
        this.countDownListener = listener;
    }

    public void setData(EventRecord model) {
        if (model == null) {
            return;
        }
        image.loadImage(model.note, -1);
        title.setAppText(model.code + "  ");
        // endTime is treated as seconds, like the current time divided by 1000. For example,
        // endTime 1000 with now at 940 s gives 60, which starts a 60000 ms timer.
        long second = model.endTime - System.currentTimeMillis() / 1000;
        if (!TextUtils.isEmpty(model.status)) {
            marqueeText.setAppText(model.status);
            marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeText.setSingleLine(true);
            // A marquee scrolls only on a selected single-line view; a repeat limit of -1 keeps it
            // scrolling indefinitely.
            marqueeText.setSelected(true);
            marqueeText.setFocusable(true);
            marqueeText.setMarqueeRepeatLimit(-1);
            marqueeText.setFocusableInTouchMode(true);
        }
        if (second <= 0) {
            countDownText.setVisibility(GONE);
        } else {
            countDownText.setVisibility(VISIBLE);
            // A timer left from an earlier setData is stopped and unlinked first, so two timers
            // never write to the same text.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.listener = null;
                countDownTimer = null;
            }
            countDownTimer = new CountdownTimer(second * 1000);
            countDownTimer.listener = this;
            countDownTimer.start();
        }
    }

    @Override
    public void onTick(long remainingTime) {
        // remainingTime counts milliseconds, as the timer was built from second * 1000, so it is
        // cut to whole seconds before formatting.
        String time = CountdownTimer.formatClock(remainingTime / 1000);
        countDownText.setAppText(time);
    }
}
