/*
 * Shows a countdown for the boxes in a LeaderBoardInfo, one box at a time. setData rebuilds the
 * queue from boxes whose start and end values are positive, then showNext takes the first box. It
 * shows how many boxes wait behind that one and starts a one-second CountdownTimer whose
 * BoxTimerCallback is bound to this view and the box. The view hides itself and cancels the timer
 * when there are no boxes or the queue runs out. Detaching cancels the timer and empties the
 * queue. Clicks go to a BoxPanelClickListener.
 */
package app.leaderboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.CountdownTimer;

import com.app.immsg.bean.BoxInfo;
import com.app.immsg.bean.LeaderBoardInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class BoxCountDownView extends FrameLayout {

    public Context context;
    public TextView countDownText;
    public TextView countText;
    public CountdownTimer countDownTimer;
    public LinkedBlockingQueue<BoxInfo> boxQueue = new LinkedBlockingQueue<>();

    public LeaderBoardInfo leaderBoardInfo;
    public OnBoxCountDownFinishListener finishListener;

    static {
        byte[] data = {-83, 122};
        byte[] key = {-31, 34};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public BoxCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bpe, this);
        countDownText = (TextView) findViewById(R.id.bas);
        countText = (TextView) findViewById(R.id.abd);
        setOnClickListener(new BoxPanelClickListener(this));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
        if (boxQueue != null) {
            boxQueue.clear();
        }
    }

    public void setData(LeaderBoardInfo info) {
        // While the view is detached the call is ignored entirely, so the info is not even stored.
        if (info == null || !isAttachedToWindow()) {
            return;
        }
        this.leaderBoardInfo = info;
        this.cancelTimer();
        if (boxQueue != null) {
            boxQueue.clear();
        }
        final ArrayList<BoxInfo> boxes = this.leaderBoardInfo.boxes;
        if (boxes == null || boxes.size() <= 0) {
            updateVisibility(false, true);
            return;
        }
        for (int i = 0; i < leaderBoardInfo.boxes.size(); i++) {
            BoxInfo box = leaderBoardInfo.boxes.get(i);
            // Boxes without a positive boxStart and boxEnd are skipped. If none are left, the view
            // hides.
            if (box == null || box.boxStart <= 0 || box.boxEnd <= 0) {
                continue;
            }
            boxQueue.offer(box);
        }
        if (boxQueue.isEmpty()) {
            updateVisibility(false, true);
        } else {
            showNext();
        }
    }

    public final void cancelTimer() {
        if (countDownTimer != null) {
            // Detaching the listener before cancelling means the dropped timer no longer
            // references its callback.
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setCountDownText(long countDown) {
        if (countDownText != null) {
            // A negative value leaves the previous text in place. A valid value is cast to int
            // before formatting.
            if (countDown >= 0) {
                long countInt = countDown;
                countDownText.setText(CountdownTimer.formatHmsInt((int) countInt));
            }
        }
    }

    public final void showNext() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (boxQueue.isEmpty()) {
            updateVisibility(false, true);
            return;
        }
        updateVisibility(true, false);
        // The badge counts the boxes that still wait after the one about to be polled: a queue of
        // 3 shows 2, and a queue of 1 hides the badge.
        int size = boxQueue.size();
        if (countText != null) {
            size--;
            if (size > 0) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf(size));
            } else {
                countText.setVisibility(View.GONE);
            }
        }
        final BoxInfo boxInfo = boxQueue.poll();
        setCountDownText(boxInfo.boxEnd);
        if (boxInfo.boxEnd >= 0) {
            cancelTimer();
            // boxEnd is in seconds, so 90 becomes a 90000 ms timer that ticks every 1000 ms. Any
            // earlier timer is cancelled first, so only one runs at a time.
            countDownTimer = new CountdownTimer(boxInfo.boxEnd * 1000, 1000L);
            countDownTimer.listener = new BoxTimerCallback(this, boxInfo);
            countDownTimer.start();
        }
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return this.leaderBoardInfo;
    }

    public void updateVisibility(boolean isVisible, boolean clearTimer) {
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Showing the view never touches the timer. Hiding it cancels the timer only when
        // clearTimer is true.
        if (!isVisible && clearTimer) {
            cancelTimer();
        }
    }

    public interface OnBoxCountDownFinishListener {
        void onFinish();

        void onBoxCountDown(BoxInfo info, int updatedLeft);
    }

    public void setOnBoxCountDownFinishListener(OnBoxCountDownFinishListener listener) {
        finishListener = listener;
    }

    // Gives the timer callback access to the private countdown text update.
    public static void updateCountDownText(BoxCountDownView view, long countDown) {
        view.setCountDownText(countDown);
    }

}
