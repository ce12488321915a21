/*
 * Shows a one-line flash banner that slides in from the left, holds while its text scrolls, then
 * slides back out. setFlashText makes the view visible, sets the text and waits for the next
 * layout to read the container width; a 300 ms animator then moves the banner from minus that
 * width to 0. FlashAnimatorListener takes over when the slide-in ends and posts slideOut on
 * mainHandler, which moves the banner from 0 back to minus the width with acceleration. While
 * animating is true, new text is kept in pendingText instead of being shown.
 */
package app.dialogs;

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

import anim.SlideXAnimatorListener;
import app.anim2.SlideXUpdateListener;
import app.anim2.SlideXUpdateListenerAlt;
import app.leaderboard.ScrollingTextView;
import app.text3.ViewUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class FlashTextView extends FrameLayout {
    public static final String TAG;
    public SimpleDraweeView iconView;
    public ScrollingTextView marqueeText;
    /**
     * Set when a banner starts; while it is set, setFlashText only records the text.
     */
    public boolean animating;
    public View container;
    /**
     * Holds only the latest text offered during an animation; earlier text is overwritten, and the
     * field is reset when a banner starts.
     */
    public String pendingText = "";
    public ValueAnimator slideInAnimator;
    public ValueAnimator slideOutAnimator;
    /**
     * Main-thread handler for the delayed slide-outs, so onDetachedFromWindow can drop them all at
     * once.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());


    public FlashTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cug, this);
        this.iconView = (SimpleDraweeView) this.findViewById(R.id.jok);
        this.marqueeText = (ScrollingTextView) this.findViewById(R.id.kgj);
        this.container = this.findViewById(R.id.cix);
        // The banner starts hidden until setFlashText shows it.
        this.updateVisibility(false);
        this.setOnClickListener(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels both animators and clears pending slide-outs so nothing animates a detached
        // view.
        if (this.slideInAnimator != null) {
            this.slideInAnimator.cancel();
            this.slideInAnimator = null;
        }
        if (this.slideOutAnimator != null) {
            this.slideOutAnimator.cancel();
            this.slideOutAnimator = null;
        }
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public void setFlashText(String text) {
        // Empty or null text is ignored, and text is also dropped without notice when marqueeText
        // is missing.
        if (!TextUtils.isEmpty(text)) {
            if (this.animating) {
                this.pendingText = text;
            } else if (this.marqueeText != null) {
                this.updateVisibility(true);
                this.animating = true;
                this.pendingText = "";
                this.marqueeText.setAppText(text);
                // The container width is 0 before layout, so the slide distance is read in a
                // one-shot layout listener that removes itself on its first call.
                this.container
                        .getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        FlashTextView.this
                                                .container
                                                .getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this);
                                        // For example, a width of 720 gives a slide-in from -720
                                        // to 0 and later a slide-out from 0 to -720.
                                        int containerWidth = FlashTextView.this.container.getWidth();
                                        // A previous slide-in is cancelled so two animators never
                                        // move the view at once.
                                        if (FlashTextView.this.slideInAnimator != null) {
                                            FlashTextView.this.slideInAnimator.cancel();
                                            FlashTextView.this.slideInAnimator = null;
                                        }
                                        androidx.appcompat.view.menu.a_2.y(FlashTextView.this.slideInAnimator = new ValueAnimator());
                                        FlashTextView.this.slideInAnimator.setDuration(300);
                                        FlashTextView.this.slideInAnimator.setFloatValues(-containerWidth, 0.0F);
                                        FlashTextView.this.slideInAnimator.addUpdateListener(new SlideXUpdateListener(FlashTextView.this));
                                        // Passing the width lets the slide-out travel the same
                                        // distance back.
                                        FlashTextView.this.slideInAnimator.addListener(new FlashAnimatorListener(FlashTextView.this, containerWidth));
                                        FlashTextView.this.slideInAnimator.start();
                                    }
                                }
                        );
            }
        }
    }

    public void updateVisibility(boolean isVisible) {
        // Logs the new visibility through ViewUtils before applying it; false maps to GONE, so the
        // hidden banner takes no layout space.
        String tag = FlashTextView.TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = { 19, -48 };
        // XOR-decode the stored bytes with a repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        ViewUtils.appendLogF(builder, new String(data, StandardCharsets.UTF_8), isVisible, tag);
        this.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public static void slideOut(FlashTextView view, int offset) {
        // Cancels a previous slide-out so repeated calls restart from 0 instead of stacking.
        if (view.slideOutAnimator != null) {
            view.slideOutAnimator.cancel();
            view.slideOutAnimator = null;
        }
        view.slideOutAnimator = new ValueAnimator();
        view.slideOutAnimator.setDuration(300);
        view.slideOutAnimator.setFloatValues(0.0F, -offset);
        view.slideOutAnimator.setInterpolator(new AccelerateInterpolator());
        view.slideOutAnimator.addUpdateListener(new SlideXUpdateListenerAlt(view));
        view.slideOutAnimator.addListener(new SlideXAnimatorListener(view));
        view.slideOutAnimator.start();
    }


    static {
        byte[] data = {};
        byte[] key = { -78, -111 };
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }
}
