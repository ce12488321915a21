/*
 * Shows a first-recharge entry in a live room. showGarteVia takes a ContentDetail, loads its
 * author image into the button and slide views, prints its ttl as a countdown and starts a
 * CountdownTimer. updateVisibility then decides whether the frame appears and tells the chat
 * fragment's bonus panel. The host flag, set through setIsHost, turns off the countdown and the
 * settings check. setVisibility(VISIBLE) either reveals the slide container at once in inline mode
 * or slides the image in, and reports a praise-detail event; the timer and handler queue are
 * released on hide and on detach.
 */
package app.dialog3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.livechat.AbstractLiveChatFragment;
import app.live.panel2.SectionPanel;
import app.res.ResourceProvider;
import app.connection.FileLogger;
import app.content.ContentDetail;
import app.remote2.PraiseReporter;
import app.session.UserManager;
import app.text3.ViewUtils;
import app.util.CountdownTimer;
import app.util.StatsReporter;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class GarteViaView extends FrameLayout {
    /**
     * Tag given to every log call in this class; it is built once, when the class loads.
     */
    public static final String TAG = decode(new byte[]{105, -36}, new byte[]{36, -117});
    public RemoteImageView slideView;
    public ShapeImageView actionButton;
    public TextView countDownText;
    public ViewGroup slideContainer;
    /**
     * Handler on the main looper; code here only clears its queue and posts nothing to it.
     */
    public final Handler handler;
    /**
     * Holds the last accepted non-null info; updateVisibility reads its ttl and hides the frame
     * while it is null.
     */
    public ContentDetail garteViaInfo;
    public String trackSourceId;
    public String trackPageId;
    public CountdownTimer countDownTimer;
    public boolean host;
    /**
     * Overwritten on every showGarteVia call, including calls whose info is null, and read by
     * setVisibility to choose between a plain reveal and the slide-in animation.
     */
    public boolean inlineMode;
    public OnEntryClickListener entryClickListener;

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to zero, so a two-byte key is applied as 0,1,0,1 across the data;
        // the array is changed in place, which is why each caller passes a fresh literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Integer arithmetic, for example 3725 s gives hours 3725/3600 = 1 and minutes (3725 % 3600) /
     * 60 = 2, passed as "1" and "2"; seconds are dropped.
     */
    public static String formatHoursMinutes(long seconds) {
        long hours = seconds / 3600;
        return ResourceProvider.getInstance().getFormattedString(R.string.fpl, String.valueOf(hours), String.valueOf((seconds % 3600) / 60));
    }

    /**
     * Folds whole hours back into minutes, for example 125 s gives "2" and "5", and 3725 s would
     * give 62 minutes and 5 seconds.
     */
    public static String formatMinutesSeconds(long seconds) {
        long hours = seconds / 3600;
        long rest = seconds % 3600;
        return ResourceProvider.getInstance().getFormattedString(R.string.fpm, String.valueOf((hours * 60) + (rest / 60)), String.valueOf(rest % 60));
    }

    /**
     * Returns 0 once cancelCountDown has cleared the timer, so 0 also means "no countdown
     * running".
     */
    private long getCountDownTime() {
        if (null == this.countDownTimer) {
            return 0L;
        }
        return this.countDownTimer.getMillisUntilFinished();
    }

    /**
     * Integer division: 3599 gives false, 3600 gives true, and any negative value gives false.
     */
    public final boolean isOverOneHour(long seconds) {
        return seconds / 3600 > 0;
    }

    public GarteViaView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.handler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(context).inflate(R.layout.cst, (ViewGroup) this, true);
        this.slideView = (RemoteImageView) findViewById(R.id.ght);
        this.actionButton = (ShapeImageView) findViewById(R.id.qs);
        this.countDownText = (TextView) findViewById(R.id.bas);
        this.slideContainer = (ViewGroup) findViewById(R.id.inq);
        // Taps on the action button are handled by ItemClickListener, which is given this
        // view.
        this.actionButton.setOnClickListener(new ItemClickListener(this));
    }

    /**
     * type 0 loads the author image into the button and any other type a fixed drawable; hide true
     * skips the stats event and keeps the frame hidden, while the images and countdown are still
     * prepared for non-hosts.
     */
    public void showGarteVia(int type, ContentDetail info, boolean inline, boolean hide) {
        this.inlineMode = inline;
        FileLogger.logEvent(TAG, new StringBuilder()
                .append(decode(new byte[]{48, -19, 55, -52, 34, -4, 34, -88, 42, -26, 37, -25, 99, -75, 99}, new byte[]{67, -120}))
                .append(info).toString());
        // A null info is only logged; the stored info, timer and visibility stay as they were.
        if (info == null) {
            return;
        }
        // A viewer needs the first-recharge setting enabled; otherwise the frame is hidden and the
        // new info is not stored.
        if (!this.host) {
            if (!UserManager.instance.getSettings().isEnabled()) {
                updateVisibility(false);
                return;
            }
        }
        this.garteViaInfo = info;
        if (!hide) {
            StatsReporter.reportEvent(1768, "");
        }
        if (type == 0) {
            this.actionButton.loadImage(this.garteViaInfo.author, R.drawable.cpv);
        } else {
            this.actionButton.loadResource(R.drawable.cpv);
        }
        this.slideView.loadImage(this.garteViaInfo.author, R.drawable.cpi);
        updateVisibility(!hide);
        // Hosts get no countdown, and any running timer is left to setIsHost to cancel.
        if (this.host) {
            this.countDownText.setVisibility(View.GONE);
            return;
        }
        this.countDownText.setVisibility(View.VISIBLE);
        // ttl is treated as seconds, and the first text is set before the timer's first tick.
        long seconds = info.ttl;
        if (isOverOneHour(seconds)) {
            this.countDownText.setText(formatHoursMinutes(seconds));
        } else {
            this.countDownText.setText(formatMinutesSeconds(seconds));
        }
        // Cancels the previous timer so that repeated calls never leave two timers writing to the
        // same text.
        cancelCountDown();
        long millis = seconds * 1000;
        // With an hour or more the text shows only hours and minutes, so ticking once a minute is
        // enough, for example ttl 5400 ticks every 60000 ms, while ttl 600 ticks every 1000 ms.
        if (isOverOneHour(seconds)) {
            CountdownTimer countdownTimer = new CountdownTimer(millis, 60000L);
            this.countDownTimer = countdownTimer;
            countdownTimer.listener = new CountdownTickListener(this);
            countdownTimer.start();
        } else {
            CountdownTimer countdownTimer2 = new CountdownTimer(millis, 1000L);
            this.countDownTimer = countdownTimer2;
            countdownTimer2.listener = new CountdownFinishListener(this);
            countdownTimer2.start();
        }
    }

    public void updateVisibility(boolean show) {
        FileLogger.logEvent(TAG, new StringBuilder()
                .append(decode(new byte[]{32, -11, 60, -22, 28, -17, 27, -12, 55, -8, 115}, new byte[]{83, -99}))
                .append(show).toString());
        StringBuilder builder = new StringBuilder()
                .append(decode(new byte[]{-64, 77, -36, 82, -4, 87, -5, 76, -41, 64, -109}, new byte[]{-77, 37}))
                .append(show);
        ViewUtils.appendLogF(builder,
                decode(new byte[]{-31, 118, -93, 51, -88, 50, -114, 62, -88, 53, -90, 2, -92, 59, -88, 36, -19, 107, -19}, new byte[]{-51, 86}),
                false, TAG);
        // The fragment is notified only when a listener is set and the view is not in host mode.
        OnEntryClickListener onEntryClickListener = this.entryClickListener;
        if (!(onEntryClickListener == null || this.host)) {
            boolean enabled = false;
            if (show && !this.host && UserManager.instance.getSettings().isEnabled()) {
                enabled = true;
            }
            // Any listener that is not a GarteViaEntryListener makes this cast throw a
            // ClassCastException.
            AbstractLiveChatFragment.GarteViaEntryListener entryListener = (AbstractLiveChatFragment.GarteViaEntryListener) onEntryClickListener;
            AbstractLiveChatFragment abstractLiveChatFragment = entryListener.fragment;
            // The flag is written and the three panel sections are refreshed only when the value
            // changes, so repeated calls with the same state do no redraw work.
            if (abstractLiveChatFragment.isBlocked2 != enabled) {
                abstractLiveChatFragment.isBlocked2 = enabled;
                SectionPanel sectionPanel = abstractLiveChatFragment.bonusListView;
                if (sectionPanel != null) {
                    sectionPanel.refreshVisibility(120);
                    entryListener.fragment.bonusListView.refreshVisibility(121);
                    entryListener.fragment.bonusListView.refreshVisibility(114);
                }
            }
        }
        if (!show || !this.host || this.garteViaInfo == null || this.garteViaInfo.ttl <= 0) {
            setVisibility(8);
        } else {
            setVisibility(0);
        }
    }

    public ContentDetail getGarteViaInfo() {
        return this.garteViaInfo;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
        // A null token removes every pending callback and message, so nothing queued runs against
        // a detached view.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    public void setIsHost(boolean host) {
        this.host = host;
        // Switching to host hides the countdown and stops its timer; switching back starts nothing
        // until the next showGarteVia call.
        if (host) {
            this.countDownText.setVisibility(View.GONE);
            cancelCountDown();
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener onEntryClickListener) {
        this.entryClickListener = onEntryClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == 0) {
            if (this.inlineMode) {
                ViewGroup viewGroup = this.slideContainer;
                if (viewGroup != null) {
                    viewGroup.setVisibility(View.VISIBLE);
                }
            } else if (getVisibility() == 0) {
                // Slides the image in 400 px from the left over 300 ms, hiding the container
                // meanwhile; FadeAnimationListener receives this view.
                TranslateAnimation translateAnimation = new TranslateAnimation(-400.0f, 0.0f, 0.0f, 0.0f);
                translateAnimation.setDuration(300);
                translateAnimation.setAnimationListener(new FadeAnimationListener(this));
                this.slideView.clearAnimation();
                this.slideView.setAnimation(translateAnimation);
                translateAnimation.startNow();
                this.slideContainer.setVisibility(8);
                this.slideView.setVisibility(View.VISIBLE);
            }
            // Reported on every VISIBLE call, even a repeated one, with 2 for a host and 1 for a
            // viewer.
            PraiseReporter.reportPraiseDetail(this.trackSourceId, this.trackPageId, 20, 0, "", this.host ? 2 : 1, 1, 0);
            return;
        }
        // Any non-visible state stops both animations and drops queued handler work.
        this.slideView.clearAnimation();
        this.slideContainer.clearAnimation();
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    public final void cancelCountDown() {
        CountdownTimer countdownTimer = this.countDownTimer;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Clearing the field makes getCountDownTime return 0 and makes a second cancel do
            // nothing.
            this.countDownTimer = null;
        }
    }

    public interface OnEntryClickListener {
    }
}
