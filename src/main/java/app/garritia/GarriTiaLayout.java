/*
 * Hosts the GarriTia turnplate, a RouletteLayout, and spins it through sectorSteps: each spin turns
 * the disc forward by sectorSteps[index] sectors, which moves the sector under the pointer back by
 * that many. When more than one spin is queued, each finished spin posts DispatchTask2 kind 15,
 * which spins the next entry; the listener hears the gift each spin lands on, and the end of the
 * last spin.
 */
package app.garritia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera2.DispatchTask2;
import app.roulette.RouletteLayout;

public class GarriTiaLayout extends FrameLayout {
    public final RouletteLayout turnplate;
    public int currentIndex = 0;
    public int[] sectorSteps = new int[0];
    public int pos = 0;
    public final Binding binding = new Binding();

    public GarriTiaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        turnplate = new RouletteLayout(context, null);
        addView(turnplate, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void spinToIndex(final int index, final boolean multi) {
        final int count = turnplate.getDataSize();
        if (sectorSteps == null || index < 0 || index >= sectorSteps.length || count == 0 || turnplate.spinning) {
            return;
        }
        turnplate.spinning = true;
        final int step = sectorSteps[index];
        float start = turnplate.startOffset;
        turnplate.spinAnimator = ValueAnimator.ofFloat(start, start + turnplate.itemAngle * step);
        turnplate.spinAnimator.setDuration(2000);
        turnplate.spinAnimator.setInterpolator(new DecelerateInterpolator());
        turnplate.spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                turnplate.startOffset = (float) animation.getAnimatedValue();
                turnplate.wheelView.setRotateAngle(turnplate.startOffset);
                turnplate.requestLayout();
            }
        });
        turnplate.spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                turnplate.spinning = false;
                pos = ((pos - step) % count + count) % count;
                RouletteLayout.RouletteListener listener = turnplate.turntableListener;
                if (listener != null) {
                    listener.onGiftClicked(turnplate.giftList.get(pos));
                }
                GarriTiaLayout next = binding.turnplateView.garriTiaListener;
                if (multi && index + 1 < sectorSteps.length && next != null) {
                    postDelayed(new DispatchTask2(next, 15), 300);
                } else if (listener != null) {
                    listener.onSpinFinished();
                }
            }
        });
        turnplate.spinAnimator.start();
    }

    // The parts of this layout that callers reach: turnplateView is the wheel it spins.
    public final class Binding {
        public final TurnplateView turnplateView = new TurnplateView();
    }

    // The wheel as callers drive it: the sector under the pointer, and the layout that goes on with
    // the queued spins when one ends.
    public final class TurnplateView {
        public GarriTiaLayout garriTiaListener;

        public int getPos() {
            return pos;
        }

        public void setOnGarriTiaListener(GarriTiaLayout listener) {
            garriTiaListener = listener;
        }
    }
}
