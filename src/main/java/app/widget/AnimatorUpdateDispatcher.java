/*
 * Dispatches ValueAnimator updates to one of several views or controllers, chosen by the kind code
 * given at construction. Each case reads the animated value and stores a derived height, offset or
 * progress on the target. It then asks the target to relayout or redraw. The animator's value type
 * must match what the case casts to.
 */
package app.widget;

import android.animation.ValueAnimator;

import app.countdown.GradientBorderView;
import app.gift.combo.GiftComboController;
import app.nortalio.NortaLioProgressLayout;
import chart.RadarChartView;
import floating.view.SlidingContainer;
import pet.widget.PetPulseView;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
   public final int kind;
   public final Object target;

   public AnimatorUpdateDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      switch (this.kind) {
         case 0: {
            CollapsibleView view = (CollapsibleView)this.target;
            float floatValue = (Float)animator.getAnimatedValue();
            // Height is the full height scaled by the animated fraction and truncated: fullHeight
            // 300 at 0.5 gives 150. requestLayout makes the new height take effect.
            view.currentHeight = (int)(view.fullHeight * floatValue);
            view.requestLayout();
            return;
         }
         case 1:
            // This kind is handled by a static method on the target's own class.
            com.applovin.exoplayer2.ui.d_2.b((com.applovin.exoplayer2.ui.d_2)this.target, (ValueAnimator)animator);
            return;
         case 2: {
            GiftComboController controller = (GiftComboController)this.target;
            int intValue = (Integer)animator.getAnimatedValue();
            ComboProgressView progressView = controller.progressView;
            if (progressView != null) {
               progressView.setProgress(intValue);
            }
            // A value of 3000 or more ends the combo, and the progress view is updated first.
            if (intValue >= 3000) {
               controller.finishCombo();
            }
            return;
         }
         case 3: {
            GradientBorderView view = (GradientBorderView)this.target;
            // The progress is stored first, then invalidate forces a redraw that reads it; kinds 5
            // and 6 follow the same pattern.
            view.progress = (Float)animator.getAnimatedValue();
            view.invalidate();
            return;
         }
         case 4: {
            PetPulseView view = (PetPulseView)this.target;
            // Alpha is reset to fully opaque on every frame.
            view.labelView.setAlpha(1.0F);
            // The value is parsed from its string form, so an Integer animator works, while a
            // Float value such as 1.5 would throw NumberFormatException.
            int parseInt = Integer.parseInt(animator.getAnimatedValue().toString());
            view.labelView.setRii(parseInt);
            return;
         }
         case 5: {
            RadarChartView view = (RadarChartView)this.target;
            view.highlightScale = (Float)animator.getAnimatedValue();
            view.invalidate();
            return;
         }
         case 6: {
            NortaLioProgressLayout layout = (NortaLioProgressLayout)this.target;
            layout.progress = (Float)animator.getAnimatedValue();
            layout.invalidate();
            return;
         }
         default: {
            SlidingContainer container = (SlidingContainer)this.target;
            float floatValue = (Float)animator.getAnimatedValue();
            // The offset is the overflow times the fraction, truncated to int: 200 at 0.25 gives 50.
            container.extraWidth = (int)(container.overflow * floatValue);
            container.requestLayout();
         }
      }
   }
}
