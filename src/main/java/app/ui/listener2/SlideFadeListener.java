/*
 * Slides one view out while the dialog's expandedView slides in from the other side. With offset
 * 200, a value of 0.5 puts the view at +100 with alpha 0.5 and expandedView at -100. At 1,
 * expandedView rests at 0.
 */
package app.ui.listener2;

import android.animation.ValueAnimator;
import android.view.View;

import api.request.RedPacketDialog;

public class SlideFadeListener implements ValueAnimator.AnimatorUpdateListener {
   public final RedPacketDialog owner;
   public final View view;
   public final int offset;

   public SlideFadeListener(RedPacketDialog dialog, View view, int offset) {
      this.owner = dialog;
      this.view = view;
      this.offset = offset;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      // The cast requires an animator that produces Float values, such as one made with
      // ValueAnimator.ofFloat.
      float val = (Float)animation.getAnimatedValue();
      this.view.setTranslationX((float)this.offset * val);
      this.view.setAlpha(1.0F - val);
      this.owner.expandedView.setTranslationX((float)(-this.offset) * (1.0F - val));
   }
}
