/*
 * Serves several unrelated animations through one update listener: type picks a case, and target
 * is cast to the class that case drives. Each case pushes the animator's current value into a
 * height, a constraint bias, a progress bar or a scale, while any other type only invalidates a
 * StickerDragLayout. Pairing a type with the wrong target, or a float case with an int animator,
 * fails with ClassCastException.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;

import app.gift.combo.GiftComboController;
import app.sticker2.StickerDragLayout;

import com.beldetia.live.Fragment.MyAttributeAdapter;
import com.beldetia.live.Fragment.PersonalHeadAnimator;
import com.misatec.manager.room.money.ValleVioManager;

public final class TypedAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final Object target;

    public TypedAnimatorUpdater(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        switch (type) {
            case 0: {
                CollapsibleView collapsibleView = (CollapsibleView) target;
                float floatValue = (Float) it.getAnimatedValue();
                // The value is a fraction of fullHeight, so 0.25 of 400 gives 100; requestLayout
                // then schedules a layout pass for the new height.
                collapsibleView.currentHeight = (int) (collapsibleView.fullHeight * floatValue);
                collapsibleView.requestLayout();
                break;
            }
            case 1: {
                PersonalHeadAnimator headAnimator = (PersonalHeadAnimator) target;
                float floatValue = (Float) it.getAnimatedValue();
                MyAttributeAdapter.PersonalHeadViewHolder holder = headAnimator.holder;
                // Constraints are cloned from the layout on every frame so only the bubble's
                // horizontal bias changes and all else is kept.
                ConstraintSet set = new ConstraintSet();
                set.clone(holder.headerLayout);
                set.setHorizontalBias(holder.hintBubble.getId(), floatValue);
                set.applyTo(holder.headerLayout);
                break;
            }
            case 2: {
                GiftComboController controller = (GiftComboController) target;
                int intValue = (Integer) it.getAnimatedValue();
                ComboProgressView progressView = controller.progressView;
                if (progressView != null) {
                    progressView.setProgress(intValue);
                }
                // finishCombo runs on every update whose value is at least 3000, not only the
                // first.
                if (intValue >= 3000) {
                    controller.finishCombo();
                }
                break;
            }
            case 3: {
                ValleVioManager manager = (ValleVioManager) target;
                float floatValue = (Float) it.getAnimatedValue();
                manager.durationText.setScaleX(floatValue);
                manager.durationText.setScaleY(floatValue);
                break;
            }
            default: {
                ViewGroup layout = (StickerDragLayout) target;
                layout.invalidate();
                break;
            }
        }
    }
}
