/*
 * Drives the end dialog's countdown. Each tick writes the remaining whole seconds into the
 * dialog's countdown text through a formatted string resource, and the finish callback dismisses
 * the dialog.
 */
package nortalio.dialog;

import app.res.ResourceProvider;
import app.util.CountdownTimer;

import com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog;
import com.plusme.live.R;

public class NortaLioEndCountdownListener implements CountdownTimer.TickListener {

    public final NortaLioEndDialog dialog;

    public NortaLioEndCountdownListener(NortaLioEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //经过一个间隔触发的回调函数，millisUntilFinished表示距离终止还有多长时间
        int timeUntilFinished = (int) (millisUntilFinished / 1000);
        // The text view may be null, and then the tick is skipped. The integer division truncates,
        // so 2,999 ms left shows as 2.
        if (dialog.countdownText != null) {
            dialog.countdownText.setText(ResourceProvider.getInstance().getFormattedString(R.string.hzq, timeUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        //当计时器计时完毕
        dialog.dismiss();
    }
}
