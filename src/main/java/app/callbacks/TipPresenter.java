package app.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a tip in its view, or counts down the seconds until the next tip may be asked for.
 */
public class TipPresenter {
    public final TextView tipView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isWaiting;
    public int remainingSeconds;

    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(View.GONE);
        }
    };

    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds > 0) {
                tipView.setText(String.valueOf(remainingSeconds));
                handler.postDelayed(this, 1000L);
            } else {
                isWaiting = false;
                tipView.setVisibility(View.GONE);
            }
        }
    };

    public TipPresenter(TextView tipView) {
        this.tipView = tipView;
    }

    /** Shows message (with extra after it when given); a positive duration hides it again after that many ms. */
    public void showTip(String message, String extra, long duration) {
        handler.removeCallbacks(hideTask);
        tipView.setText(TextUtils.isEmpty(extra) ? message : message + " " + extra);
        tipView.setVisibility(View.VISIBLE);
        if (duration > 0) {
            handler.postDelayed(hideTask, duration);
        }
    }

    /** Waits seconds before the next tip, showing the seconds left. */
    public void startCountdown(int seconds) {
        handler.removeCallbacks(countdownTask);
        isWaiting = true;
        remainingSeconds = seconds + 1;
        tipView.setVisibility(View.VISIBLE);
        countdownTask.run();
    }
}
