/*
 * Image pipeline callbacks for the image dialog. On failure or on the final image it hides the
 * progress view. For a final static bitmap it also raises the image view's minimum height so the
 * picture keeps its aspect ratio at the dialog's fixed image width. Only the failure and
 * final-image callbacks act; the others are empty.
 */
package app.popup4;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public class ImageLoadListener implements ControllerListener {
    public final PopupHost.ImageDialog dialog;

    public ImageLoadListener(PopupHost.ImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (dialog.progressView != null) {
            dialog.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo,
                                Animatable anim) {
        if (dialog.progressView != null) {
            dialog.progressView.setVisibility(View.GONE);
        }
        if (dialog.imageView != null) {
            dialog.imageView.setVisibility(View.VISIBLE);
        }

        // 根据图片的宽高比例调整视图高度
        if (imageInfo == null || !(imageInfo instanceof CloseableStaticBitmap)) {
            return;
        }
        Bitmap bm = ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap();
        if (bm == null || bm.isRecycled()) {
            return;
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        if (w == 0) {
            return;
        }
        // Scales the height to the fixed width with integer math: a 400x200 bitmap with imageSize
        // 864 gives 200*864/400 = 432.
        h = h * dialog.imageSize / w;
        if (dialog.imageView != null) {
            dialog.imageView.setMinimumHeight(h);
            dialog.imageView.setMinimumWidth(dialog.imageSize);
        }
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
    }

    @Override
    public void onRelease(String s) {
    }

    @Override
    public void onIntermediateImageFailed(String s, Throwable throwable) {

    }

    @Override
    public void onSubmit(String s, Object o) {

    }
}
