package target;

import android.widget.ImageView;

/** A view target whose view is an ImageView, so a transition can cross-fade its drawable. */
public abstract class ImageViewTarget extends ViewTarget<ImageView> {

    public ImageViewTarget(ImageView view) {
        super(view);
    }
}
