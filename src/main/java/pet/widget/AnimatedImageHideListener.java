/*
 * Fresco controller listener that, once an animated final image is set, hooks the drawable's
 * animation start. At that start it hides the dialog's effect view, but only if the pet view is
 * already showing. It reads only the two view fields of the shared PetDialogFragment and leaves
 * load failures to the base class.
 */
package pet.widget;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

public class AnimatedImageHideListener extends BaseControllerListener {
    public final PetDialogFragment dialog;

    public AnimatedImageHideListener(PetDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // Static images give no AnimatedDrawable2, so nothing is hooked and the effect view keeps
        // its current visibility.
        if (!(animatable instanceof AnimatedDrawable2)) {
            return;
        }
        AnimatedDrawable2 d = (AnimatedDrawable2) animatable;
        d.setAnimationListener(new BaseAnimationListener() {

            @Override
            public void onAnimationStart(AnimatedDrawable2 drawable) {
                // Both views are null-checked, so a dialog whose views are not bound yet, or are
                // already cleared, is left as it is.
                if (dialog.petImageView != null && dialog.petImageView.getVisibility() == View.VISIBLE) {
                    if (dialog.effectImageView != null) {
                        dialog.effectImageView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
