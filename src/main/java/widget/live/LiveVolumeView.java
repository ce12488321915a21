/*
 * Three bars that pulse like a volume meter: the left bar shrinks to half height and the middle
 * and right bars grow to 1.6 times, all on one linear 1000 duration cycle that repeats forever.
 * The autoStart attribute decides whether attaching to a window restarts the cycle. Detaching
 * always ends it.
 */
package widget.live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.plusme.live.R;

public class LiveVolumeView extends ConstraintLayout {

    public View leftBar;
    public View centerBar;
    public View rightBar;

    public AnimatorSet pulseAnimators = new AnimatorSet();
    public boolean autoStart = true;

    public LiveVolumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // Attribute index 0 of OnLiveVolumeView is autoStart, with true as the default. A read
        // error is logged and the default stays, and the TypedArray is recycled in finally either
        // way.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.OnLiveVolumeView);
        try {
            autoStart = ta.getBoolean(0, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ta.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.cjj, this);
        leftBar = findViewById(R.id.mam);
        centerBar = findViewById(R.id.mbv);
        rightBar = findViewById(R.id.mcy);

        // Each bar scales from 1 to its peak and back, so every cycle ends at normal height.
        ObjectAnimator leftScaleY = ObjectAnimator.ofFloat(leftBar, View.SCALE_Y, new float[]{1f, 0.5f, 1f});
        ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(centerBar, View.SCALE_Y, new float[]{1f, 1.6f, 1f});
        ObjectAnimator rightScaleY = ObjectAnimator.ofFloat(rightBar, View.SCALE_Y, new float[]{1f, 1.6f, 1f});

        leftScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        centerScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        rightScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimators.setInterpolator(new LinearInterpolator());
        pulseAnimators.setDuration(1000);
        pulseAnimators.playTogether(leftScaleY, centerScaleY, rightScaleY);

        pulseAnimators.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!autoStart) {
            return;
        }

        // This restarts only when the set is not already running, so attaching again does not
        // restart a cycle that is in progress.
        if (pulseAnimators != null && ! pulseAnimators.isRunning()) {
            pulseAnimators.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulseAnimators != null) {
            // end() jumps the animators to their final values, which returns the bars to scale 1
            // when the view leaves the window.
            pulseAnimators.end();
        }
    }

    public void setItemBackground(@DrawableRes int drawableId) {
        leftBar.setBackgroundResource(drawableId);
        centerBar.setBackgroundResource(drawableId);
        rightBar.setBackgroundResource(drawableId);
        throw null;
    }

    public void setItemBackground(Drawable drawable) {
        leftBar.setBackground(drawable);
        centerBar.setBackground(drawable);
        rightBar.setBackground(drawable);
        throw null;
    }
}
