/*
 * Countdown timer that asks the fragment to redraw its countdown on each tick and once more when
 * it finishes; the remaining milliseconds are not passed on.
 */
package app.liveend;

import android.os.CountDownTimer;

import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;

public class EndCountdown extends CountDownTimer {
    public final NewUpLiveEndFragment fragment;

    public EndCountdown(NewUpLiveEndFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        int i = NewUpLiveEndFragment.pollMode;
        this.fragment.refreshCountdown();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int i = NewUpLiveEndFragment.pollMode;
        this.fragment.refreshCountdown();
    }
}
