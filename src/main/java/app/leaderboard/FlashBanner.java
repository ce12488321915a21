/*
 * Shows a one-line flash message that slides in from the left, stays while its marquee text
 * scrolls, and slides back out. setFlashText makes the banner visible and sets the text. Once
 * layout gives it a width, a 300 ms show animation runs from -width to 0. FlashRepeatListener then
 * waits 8 s (counted from when the marquee finishes, if the text scrolls) and calls slideOut,
 * whose FlashHideListener hides the banner and notifies the dismiss listener. The showing flag
 * spans the whole cycle, so new messages are ignored until the banner has hidden.
 */
package app.leaderboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.LevelBadgeView;
import app.live.room2.TranslateAnimatorListener;
import app.live.room2.TranslateUpdateListener;
import app.util.StatsReporter;

import com.galvatix.video.chat.presenter.rank.LeaderboardRankClickListener;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FlashBanner extends FrameLayout implements View.OnClickListener {

    public View contentView;

    public ScrollingTextView marquee;
    public LevelBadgeView iconView;

    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;

    /**
     * Main-thread handler for the delayed slide-outs. Its callbacks are cleared on detach.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True from setFlashText until FlashHideListener resets it.
     */
    public boolean showing;

    /**
     * FlashHideListener replays this text after a hide when it is non-empty. setFlashText clears
     * it.
     */
    public String pendingText = "";
    public FlashClickListener clickListener;
    /**
     * Chooses the link and stats event in onClick. Types 1, 2, 3 and 5 are handled.
     */
    public int type;
    /**
     * link serves types 1 to 3. topLink serves type 5.
     */
    public String link;
    public String topLink;

    // Decodes an unused string constant.
    static {
        byte[] data = {118, 38};
        byte[] mask = {59, 116};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= maskLength) {
                k = 0;
            }
            data[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public FlashBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ctf, this);
        contentView = findViewById(R.id.cix);
        marquee = findViewById(R.id.kgj);
        iconView = findViewById(R.id.lzt);
        // The banner starts hidden, and taps anywhere on it reach onClick.
        setShown(false);
        setOnClickListener(this);
    }

    public void setShown(boolean shown) {
        // GONE also frees the banner's layout space.
        setVisibility(shown ? VISIBLE : GONE);
    }

    // Animates from 0 to -width, then hides the banner.
    public static void slideOut(final FlashBanner view, final int width) {
        // A hide already running is cancelled first. A cancelled animator still fires its
        // FlashHideListener, so the banner is hidden and the dismiss listener notified before the
        // new slide starts.
        if (view.hideAnimator != null) {
            view.hideAnimator.cancel();
            view.hideAnimator = null;
        }
        view.hideAnimator = new ValueAnimator();
        view.hideAnimator.setDuration(300);
        view.hideAnimator.setFloatValues(0, -width);
        view.hideAnimator.setInterpolator(new AccelerateInterpolator());
        view.hideAnimator.addUpdateListener(new TranslateAnimatorListener(view));
        view.hideAnimator.addListener(new FlashHideListener(view));
        view.hideAnimator.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // clickListener must be a LeaderboardRankClickListener, because it is cast before use.
        // Each handled type reports its own event id before opening its link.
        switch (type) {
            case 1:
                StatsReporter.reportEvent(50802, "");
                if (clickListener != null) {
                    ((LeaderboardRankClickListener) clickListener).this$0.roomView.openLink(link);
                }
                break;
            case 2:
                StatsReporter.reportEvent(50801, "");
                if (clickListener != null) {
                    ((LeaderboardRankClickListener) clickListener).this$0.roomView.openLink(link);
                }
                break;
            case 3:
                StatsReporter.reportEvent(50800, "");
                if (clickListener != null) {
                    ((LeaderboardRankClickListener) clickListener).this$0.roomView.openLink(link);
                }
                break;
            case 5:
                StatsReporter.reportEvent(50803, "");
                if (clickListener != null) {
                    ((LeaderboardRankClickListener) clickListener).this$0.roomView.openLink(topLink);
                }
                break;
            default:
                break;
        }
        // Recorded for every type, including unhandled ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        // Cleared after the animators, because cancelling the show animation still runs
        // FlashRepeatListener.onAnimationEnd, which may post a delayed slide-out.
        handler.removeCallbacksAndMessages(null);
    }

    public void setFlashText(String text) {
        // Empty text and a detached banner are ignored.
        if (TextUtils.isEmpty(text) || !isAttachedToWindow())
            return;
        // A message arriving while another is on screen is dropped.
        if (showing) {
            return;
        }
        if (marquee != null) {
            setShown(true);
            showing = true;
            pendingText = "";
            marquee.setAppText(text);
            // The width isn't known until layout, so the animation is built in a one-shot layout
            // callback. For a 600 px banner it slides from -600 to 0.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The callback removes itself first so later layouts don't restart the
                            // animation.
                            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            final int width = contentView.getWidth();

                            if (showAnimator != null) {
                                showAnimator.cancel();
                                showAnimator = null;
                            }
                            showAnimator = new ValueAnimator();
                            androidx.appcompat.view.menu.a_2.y(showAnimator);
                            showAnimator.setDuration(300);
                            showAnimator.setFloatValues(-width, 0);
                            showAnimator.addUpdateListener(new TranslateUpdateListener(FlashBanner.this));
                            showAnimator.addListener(new FlashRepeatListener(FlashBanner.this, width));
                            showAnimator.start();
                        }
                    }
            );
        }

    }

    public void setOnFlashDismissListener(OnFlashDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnLearerboardFlashClickListener(FlashClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Notified after each hide, from FlashHideListener.
     */
    public OnFlashDismissListener dismissListener;

    public interface OnFlashDismissListener {
        void onDismiss();
    }

    public interface FlashClickListener {
    }

}
