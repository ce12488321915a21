/*
 * Receives the box timer's ticks and turns them into what the view and its listener show.
 */
package app.leaderboard;

import app.util.CountdownTimer;

import com.app.immsg.bean.BoxInfo;

// 宝箱倒计时：每秒刷新剩余时间，结束后通知监听者并显示下一个宝箱
public class BoxTimerCallback implements CountdownTimer.TickListener {
    public final BoxCountDownView view;
    public final BoxInfo boxInfo;

    public BoxTimerCallback(BoxCountDownView view, BoxInfo boxInfo) {
        this.view = view;
        this.boxInfo = boxInfo;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, rounded down: 2999 ms left gives 2.
        int left = (int) (millisUntilFinished / 1000);
        BoxCountDownView.updateCountDownText(view, left);
        if (view.finishListener != null) {
            view.finishListener.onBoxCountDown(boxInfo, left);
        }
    }

    @Override
    public void onFinish() {
        BoxCountDownView.updateCountDownText(view, 0);
        // Cleared before the listener and showNext run, so they see that no timer is active.
        view.countDownTimer = null;
        if (view.finishListener != null) {
            view.finishListener.onFinish();
        }
        view.showNext();
    }
}
