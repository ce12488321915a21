/*
 * Hides the invite dialog's header view once Fresco has set the final image. Every other load
 * event is ignored, so after a failure or during intermediate images the header stays as it was.
 */
package app.liveroom;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;

import app.feed2.GroupInviteDialog;

public class ImageLoadListener implements ControllerListener {
    public final GroupInviteDialog dialog;

    public ImageLoadListener(GroupInviteDialog groupInviteDialog) {
        this.dialog = groupInviteDialog;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The header view may be null, so it is checked before the call. 8 is View.GONE.
        if (this.dialog.headerView != null) {
            this.dialog.headerView.setVisibility(8);
        }
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onRelease(String id) {
    }
}
