/*
 * Shows a gold-card entry with a countdown. applyCountDown either hides the view and stops the
 * timer, or writes the remaining time, restarts a CountdownTimer and makes the view visible.
 * Making it visible plays either a scale-in of the container, followed by animateIn for the button
 * and countdown, or a slide-in of the image, and reports a praise-detail event each time. Taps on
 * the action button go through the listener's GoldCardPresenter, which ignores taps less than 500
 * ms apart and otherwise asks its host to perform action 2012.
 */
package app.dialog3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.aitools.listeners.CallbackDispatcher;
import app.remote2.PraiseReporter;
import app.res.ResourceProvider;
import app.util.CountdownTimer;
import app.util.StatsReporter;
import app.widget.ShapeImageView;

import com.galvatix.video.chat.presenter.goldcard.GoldCardPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class GoldCardView extends FrameLayout implements View.OnClickListener {
    /**
     * Tag given to this class's log calls, built once when the class loads.
     */
    public static final String TAG = decode(new byte[]{71, 24}, new byte[]{10, 64});
    public boolean isHost;
    public ShapeImageView actionButton;
    public String trackSourceId;
    public String trackPageId;
    public TextView countDownText;
    public OnGoldCardClickListener listener;
    public CountdownTimer countDownTimer;
    public ShapeImageView slideView;
    public ViewGroup container;
    /**
     * Read and cleared only in setVisibility; while true, the next VISIBLE call plays the scale-in
     * instead of the slide-in.
     */
    public boolean pendingShowAnimation;

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to zero and the data array is changed in place, so each call needs
        // its own fresh array.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns 0 when no timer is running; animateIn uses this to keep the countdown text hidden.
     */
    private long getCountDownTime() {
        if (null == this.countDownTimer) {
            return 0L;
        }
        return this.countDownTimer.getMillisUntilFinished();
    }

    /**
     * Integer division: true from 3600 s up, false for 3599 s and for any negative value.
     */
    public final boolean isOverOneHour(long seconds) {
        return seconds / 3600 > 0;
    }

    public GoldCardView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.cth, (ViewGroup) this, true);
        this.slideView = (ShapeImageView) findViewById(R.id.ght);
        this.actionButton = (ShapeImageView) findViewById(R.id.qs);
        this.countDownText = (TextView) findViewById(R.id.ghs);
        this.container = (ViewGroup) findViewById(R.id.inq);
        this.actionButton.setOnClickListener(this);
    }

    /**
     * Acts only while the view is visible: it shows the button, and shows the countdown only while
     * a timer still has time left, then slides both up from 400 px below over 200 ms with one
     * shared animation.
     */
    public static void animateIn(GoldCardView view) {
        if (view.getVisibility() == 0) {
            view.actionButton.setVisibility(View.VISIBLE);
            if (view.getCountDownTime() > 0) {
                view.countDownText.setVisibility(View.VISIBLE);
            }
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 400.0f, 0.0f);
            translateAnimation.setDuration(200);
            view.actionButton.setAnimation(translateAnimation);
            if (view.getCountDownTime() > 0) {
                view.countDownText.setAnimation(translateAnimation);
            }
            translateAnimation.startNow();
        }
    }

    public static String formatHoursMinutes(long seconds) {
        long hours = seconds / 3600;
        // For example 3725 s gives hours 1 and minutes 125 / 60 = 2; leftover seconds are dropped.
        return ResourceProvider.getInstance().getFormattedString(R.string.fpl, String.valueOf(hours), String.valueOf((seconds % 3600) / 60));
    }

    public static String formatMinutesSeconds(long seconds) {
        long hours = seconds / 3600;
        long rest = seconds % 3600;
        // Folds hours into minutes, for example 125 s gives "2" and "5".
        return ResourceProvider.getInstance().getFormattedString(R.string.fpm, String.valueOf((hours * 60) + (rest / 60)), String.valueOf(rest % 60));
    }

    /**
     * Accepts a duration in seconds; for example seconds 600 shows minutes and seconds and ticks
     * every 1000 ms, while 7200 shows hours and minutes and ticks every 60000 ms.
     */
    public void applyCountDown(boolean show, int seconds) {
        StringBuilder builder = new StringBuilder()
                .append(decode(new byte[]{-65, -80, -93, -81, -125, -86, -124, -79, -88, -67, -20}, new byte[]{-52, -40}))
                .append(show);
        androidx.media3.common.f0_2.t(builder,
                decode(new byte[]{-11, -46, -68, -118, -87, -101, -85, -105, -67, -90, -80, -97, -68, -46, -28, -46}, new byte[]{-39, -14}),
                seconds, TAG);
        // Zero, a negative count or show false all stop the timer and set GONE, so the view never
        // shows an expired countdown.
        if (!show || seconds <= 0) {
            cancelCountDown();
            setVisibility(8);
            return;
        }
        long duration = (long) seconds;
        if (isOverOneHour(duration)) {
            this.countDownText.setText(formatHoursMinutes(duration));
        } else {
            this.countDownText.setText(formatMinutesSeconds(duration));
        }
        // Cancels any earlier timer so that only one ever updates the text.
        cancelCountDown();
        long millis = duration * 1000;
        if (isOverOneHour(duration)) {
            CountdownTimer countdownTimer = new CountdownTimer(millis, 60000L);
            this.countDownTimer = countdownTimer;
            countdownTimer.listener = new CountdownTickListener2(this);
            countdownTimer.start();
        } else {
            CountdownTimer countdownTimer2 = new CountdownTimer(millis, 1000L);
            this.countDownTimer = countdownTimer2;
            countdownTimer2.listener = new CountdownTextListener(this);
            countdownTimer2.start();
        }
        // Comes last so that setVisibility's animations and report see the new text and timer
        // already in place.
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the button, countdown and slide image, then grows the container from half size about
     * its own centre over 300 ms; when it ends, animateIn brings the button and countdown back.
     */
    public final void showScaleAnimation() {
        this.actionButton.setVisibility(View.GONE);
        this.countDownText.setVisibility(View.GONE);
        this.container.setVisibility(View.VISIBLE);
        this.slideView.setVisibility(View.GONE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(300);
        this.container.clearAnimation();
        this.container.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                GoldCardView.animateIn(GoldCardView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        OnGoldCardClickListener onGoldCardClickListener;
        // Handles only taps on the action button, and only when a listener is set; the listener
        // must be a CallbackDispatcher that targets a GoldCardPresenter, or the casts throw.
        if (!(this.actionButton == null || view != this.actionButton || (onGoldCardClickListener = this.listener) == null)) {
            GoldCardPresenter presenter = (GoldCardPresenter) ((CallbackDispatcher) onGoldCardClickListener).target;
            // The stats event is sent before the debounce, so rejected taps are still counted.
            StatsReporter.reportEvent(1738, "");
            // Ignore repeated taps within 500 ms
            long currentTimeMillis = System.currentTimeMillis();
            boolean clickAllowed;
            // lastClickTime lives on the presenter and is only advanced by accepted taps: a tap at
            // 1000 passes, one at 1400 is rejected, and one at 1550 passes because 1550 - 1000 =
            // 550.
            if (currentTimeMillis - presenter.lastShowTime < 500L) {
                clickAllowed = false;
            } else {
                presenter.lastShowTime = currentTimeMillis;
                clickAllowed = true;
            }
            if (clickAllowed) {
                presenter.liveFragment.performAction(2012, null);
            }
        }
        // Runs for every click that reaches this method, whether or not it was forwarded.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    public void setListener(OnGoldCardClickListener onGoldCardClickListener) {
        this.listener = onGoldCardClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == 0) {
            if (this.pendingShowAnimation) {
                this.pendingShowAnimation = false;
                showScaleAnimation();
            } else if (getVisibility() == 0) {
                // Slides the image in 200 px from the left over 150 ms and hides the container
                // meanwhile; PulseAnimationListener receives this view.
                TranslateAnimation translateAnimation = new TranslateAnimation(-200.0f, 0.0f, 0.0f, 0.0f);
                translateAnimation.setDuration(150);
                translateAnimation.setAnimationListener(new PulseAnimationListener(this));
                this.slideView.clearAnimation();
                this.slideView.setAnimation(translateAnimation);
                translateAnimation.startNow();
                this.container.setVisibility(8);
                this.slideView.setVisibility(View.VISIBLE);
            }
            // Sent on every VISIBLE call, with 2 for a host and 1 for a viewer.
            PraiseReporter.reportPraiseDetail(this.trackSourceId, this.trackPageId, 21, 0, "", this.isHost ? 2 : 1, 1, 0);
            return;
        }
        // Any other state stops the image and container animations; the timer keeps running.
        this.slideView.clearAnimation();
        this.container.clearAnimation();
    }

    public final void cancelCountDown() {
        CountdownTimer countdownTimer = this.countDownTimer;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    public interface OnGoldCardClickListener {
    }
}
