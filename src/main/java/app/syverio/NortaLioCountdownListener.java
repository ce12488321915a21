/*
 * Receives ticks from the 60-second CountdownTimer started by NortaLioController.start and drives
 * the session's state. Each tick republishes the remaining seconds as the detail of state 1. Once
 * elapsed time reaches the session threshold, a toast is shown once. On expiry, a session still in
 * state 1 falls back to 0 with the self-timeout reason.
 */
package app.syverio;

import com.beldetia.game.pk.ranked.PkNotStartReason;
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioListener;
import com.plusme.live.R;

import app.battle.PlaybackResetCallback;
import app.util.CountdownTimer;
import app.util3.ToastUtils;

public class NortaLioCountdownListener implements CountdownTimer.TickListener {
    public final NortaLioSession session;
    /**
     * One-element array from the caller; index 0 records that the threshold toast has already been
     * shown.
     */
    public final boolean[] tickedFlags;

    public NortaLioCountdownListener(NortaLioSession sessionRef, boolean[] flags) {
        this.session = sessionRef;
        this.tickedFlags = flags;
    }

    @Override
    public void onFinish() {
        NortaLioSession session = this.session;
        // Takes effect only if nothing has moved the state off 1 first. The finish listener must
        // be a PlaybackResetCallback for the cast to succeed.
        if(session.state.compareAndSetState(1, 0, PkNotStartReason.MATCH_FAIL_SELF_TIME_OUT.reasonCode)) {
            NortaLioSession.FinishListener finishListener = this.session.finishListener;
            if(finishListener != null) {
                PlaybackResetCallback callback = (PlaybackResetCallback) finishListener;
                callback.onFinished();
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        NortaLioSession pkSession = this.session;

        int seconds = (int) (millisUntilFinished / 1000);
        boolean[] flags = this.tickedFlags;
        if(!flags[0]) {
            int threshold = pkSession.threshold;
            // Elapsed time assumes a 60-second timer: 42 seconds left means 18 elapsed, so a
            // threshold of 15 triggers. A threshold of 0 disables the toast.
            if(threshold > 0 && 60 - seconds >= threshold) {
                flags[0] = true;
                NortaLioSession.ThresholdListener thresholdListener = pkSession.tickListener;
                if(thresholdListener != null) {
                    ToastUtils.showToast(((UpNortaLioListener) thresholdListener).presenter.rootView.getContext(), R.string.idg, 1);
                }
            }
        }
        // This same-value transition keeps state 1 but stores the remaining seconds as detail and
        // notifies listeners each second. It does nothing once the state has left 1.
        pkSession.state.compareAndSetState(1, 1, seconds);
    }
}
