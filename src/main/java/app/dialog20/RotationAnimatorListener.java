/*
 * Animator update listener that sets the rotation of the dialog's rotating ring to each animated
 * value.
 */
package app.dialog20;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.beldetia.user.dialog.VipLevelUpDialog;

public class RotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  public final VipLevelUpDialog dialog;

  public RotationAnimatorListener(VipLevelUpDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    ImageView rotatingRing = dialog.rotatingRing;
    // Frames that arrive while the ring is null are skipped. The animator must produce Integer
    // values, or the cast fails.
    if (rotatingRing != null) {
      rotatingRing.setRotation(((Integer) animation.getAnimatedValue()).intValue());
    }
  }
}
