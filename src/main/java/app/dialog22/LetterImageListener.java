/*
 * Image-load listener for a LetterDialog. When the final image is set it hides the progress view
 * and shows the image view. On failure it only hides the progress view and leaves the image view
 * as it was. Submit, intermediate and release events are ignored.
 */
package app.dialog22;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;

import com.beldetia.letter.view.dialog.LetterDialog;
import com.facebook.drawee.controller.ControllerListener;

public class LetterImageListener implements ControllerListener {
    public final LetterDialog dialog;

    public LetterImageListener(LetterDialog owner) {
        dialog = owner;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // Both views are checked for null because the dialog's fields may be unset when the
        // callback arrives.
        View pv = dialog.progressView;
        if (pv != null) {
            // 8 is View.GONE, so the progress view also gives up its layout space.
            pv.setVisibility(8);
        }
        ImageView iv = dialog.imageView;
        if (iv != null) {
            // 0 is View.VISIBLE.
            iv.setVisibility(0);
        }
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        // no-op
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        // no-op
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        View pv = dialog.progressView;
        if (pv != null) {
            pv.setVisibility(8);
        }
    }

    @Override
    public void onRelease(String id) {
        // no-op
    }
}
