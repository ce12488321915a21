/*
 * Drives the guide dialog's countdown. It shows the seconds left through the guide's own format
 * string on each tick and dismisses the dialog when the timer ends.
 */
package nortalio.dialog;

import app.res.ResourceProvider;
import app.util.CountdownTimer;

import com.galvatix.video.chat.presenter.nortalio.NortaLioGuideDialog;
import com.plusme.live.R;

public class NortaLioGuideCountdownListener implements CountdownTimer.TickListener {

    public final NortaLioGuideDialog dialog;

    public NortaLioGuideCountdownListener(NortaLioGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //经过一个间隔触发的回调函数，millisUntilFinished表示距离终止还有多长时间
        int timeUntilFinished = (int) (millisUntilFinished / 1000);
        // A null countdown view makes ticks do nothing. Because the seconds are truncated, the
        // final partial second reads 0.
        if (dialog.countdownText != null) {
            dialog.countdownText.setText(ResourceProvider.getInstance().getFormattedString(R.string.hzs, timeUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        //当计时器计时完毕
        dialog.dismiss();
    }
}
