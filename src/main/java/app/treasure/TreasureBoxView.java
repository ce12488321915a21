/*
 * Inflates a treasure-box layout into itself and runs a staged reveal animation over its child
 * views. setShownAnimated starts the chain by sliding iconView in. RevealDelayListener,
 * ScaleOutListener and SlideInListener each react to the end of one stage and reach into the
 * public view fields directly, so those fields must stay bound. setText shows a countdown in
 * numberText, and detaching cancels any running stage animation.
 */
package app.treasure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.click.ClickDispatcher;

import app.util.CountdownTimer;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import com.plusme.live.R;

public class TreasureBoxView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public TextView numberText;
    public TextView labelText;
    public BitmapGuardImageView boxView;
    public RemoteImageView iconView;
    public ViewGroup contentLayout;
    public TreasureBoxListener treasureBoxListener;

    public interface TreasureBoxListener {
    }

    public TreasureBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.brr, this);

        // Bind views
        this.numberText = (TextView) this.findViewById(R.id.bas);
        this.labelText = (TextView) this.findViewById(R.id.abd);
        this.iconView = this.findViewById(R.id.fqm);
        this.boxView = this.findViewById(R.id.frh);
        this.contentLayout = this.findViewById(R.id.inq);

        // Handle clicks
        this.setOnClickListener(new ClickDispatcher(this, context, 20));
    }

    public void setShownAnimated(boolean show) {
        boolean visible = this.getVisibility() == VISIBLE;
        // Hiding, or showing a box that is already visible, only sets visibility; the slide-in
        // runs only on a change from hidden to visible.
        if (!show || visible) {
            this.setVisibility(show ? VISIBLE : GONE);
        } else {
            this.setVisibility(VISIBLE);
            if (this.getVisibility() == VISIBLE) {
                // Slide-in animation
                Animation slideIn = new TranslateAnimation(-400, 0, 0, 0);
                // Moves the icon from 400 px to the left back to its place over 300 ms;
                // RevealDelayListener takes over when it ends.
                slideIn.setDuration(300);
                slideIn.setAnimationListener(new RevealDelayListener(this));
                // Clearing first drops any unfinished animation, so only the new one stays
                // attached.
                iconView.clearAnimation();
                iconView.setAnimation(slideIn);
                slideIn.startNow();

                // The content stays hidden until ScaleOutListener shows it in a later stage.
                contentLayout.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.boxView != null) this.boxView.clearAnimation();
        if (this.contentLayout != null) this.contentLayout.clearAnimation();
        if (this.iconView != null) this.iconView.clearAnimation();
    }

    public void setText(long count) {
        // Negative counts leave the current text; the value is narrowed to int before
        // CountdownTimer.formatHmsInt formats it.
        if (this.numberText != null && count >= 0) {
            this.numberText.setText(CountdownTimer.formatHmsInt((int) count));
        }
    }

    public void setTreasureBoxListener(TreasureBoxListener listener) {
        this.treasureBoxListener = listener;
    }

    // Base listener with empty start and repeat callbacks
    public abstract static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
