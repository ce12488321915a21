/*
 * Hosts an inflated text view and image view, and plays a 1.5-second linear 0-to-1 animation whose
 * update listener is given this layout. updateState turns the highlighted, animated look on or
 * off. startAnimation runs the set only while animation is wanted, the last reported visibility is
 * VISIBLE and the view is attached to a window. Becoming non-visible or turning the effect off
 * cancels the set, resets the text view's transX to -1 and posts a redraw.
 */
package app.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import codec.ByteDecoder;
import app.util.CryptoTables;
import app.session.ThemeStyle;
import app.util3.ScreenUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class ShimmerTextLayout extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public RemoteImageView imageView;
    public FlashTextView textView;
    public AnimatorSet animatorSet;
    public boolean shouldAnimate;
    /**
     * This holds the visibility last reported to onVisibilityChanged. STATE_IDLE is 0, the same
     * value as View.VISIBLE, so before any report the layout counts as visible.
     */
    public int visibilityState;

    public ShimmerTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // decode the string bytes with the repeating key; the result is not used
        byte[] bytes = {};
        byte[] key = {-76, 104};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
        getId();
        shouldAnimate = false;
        visibilityState = STATE_IDLE;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.apc, this);
        textView = rootView.findViewById(R.id.kbq);
        imageView = rootView.findViewById(R.id.ecm);
        // The set does not exist yet at this point and animation is off, so only the normal colour
        // (opaque white) and the normal typeface take effect.
        updateState(false, 0xfff4c471, 0xffffffff, null);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (textView != null && imageView != null) {
            // A single 0-to-1 animator played once through the set. The set's listener is also
            // given this layout.
            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new TransXAnimListener(this));
            va.setInterpolator(new LinearInterpolator());
            va.setDuration(1500);

            animatorSet = new AnimatorSet();
            animatorSet.addListener(new PagerAnimListener(this));
            animatorSet.playSequentially(va);
        }
    }

    public void updateState(boolean shouldAnimate, int highlightColor, int normalColor, ThemeStyle style) {
        // The effect is allowed only when the text is non-empty (or the text view is missing) and
        // the caller asks for it.
        this.shouldAnimate = !(textView != null && TextUtils.isEmpty(textView.getText()))
                && shouldAnimate;
        if (this.shouldAnimate) {
            if (textView != null) {
                textView.setTextColor(highlightColor);
                textView.setTypeface(null, Typeface.BOLD);
                // The highlighted state sets a bold typeface, the highlight colour and a shader
                // bitmap on the text view before trying to start.
                textView.setShaderBitmap(LMBitmapHelper.B(R.drawable.cpx));
            }
            startAnimation();
        } else {
            if (textView != null) {
                textView.setTextColor(normalColor);
                textView.setTypeface(null, Typeface.NORMAL);
            }
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            if (textView != null) {
                // transX -1 is the same reset value used in onVisibilityChanged, so both stop
                // paths leave the text in one resting state.
                textView.setTransX(-1.0f);
                textView.postInvalidate();
            }
        }
    }

    public final void startAnimation() {
        byte[] bytes = {};
        ByteDecoder decoder = CryptoTables.tableL;
        decoder.decode(bytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        isAttachedToWindow();
        decoder.decode(new byte[]{}, new byte[]{});
        if (animatorSet != null) {
            animatorSet.isStarted();
        }

        // All three conditions must hold. Otherwise the call does nothing, and a later visibility
        // change or updateState has to start it again.
        if (!shouldAnimate || visibilityState != VISIBLE || !isAttachedToWindow()) {
            return;
        }
        // The isStarted check stops a repeated call from restarting a set that is already running.
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility is recorded before acting on it so that startAnimation sees the new
        // value. The callback also fires for changes on ancestors, because changedView may be a
        // parent.
        visibilityState = visibility;
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            if (textView != null) {
                textView.setTransX(-1.0f);
                textView.postInvalidate();
            }
        }
    }

    public void setMaxWidth(int widthDp) {
        if (textView != null) {
            // Converts the width from dp to rounded pixels before applying it.
            textView.setMaxWidth(ScreenUtils.dpToPixelsRounded(widthDp));
        }
    }
}
