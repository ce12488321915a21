/*
 * Runs one of three small UI or camera actions, picked by type, on a target object, with the
 * boolean flag steering each one. Type 0 releases a CameraPreview's legacy camera and resets its
 * frame rate, rotation and zoom. Type 1 shows one of two drawables on a ShapeImageView. Any other
 * type toggles a PrivateGiftFragment's header and hides its footer when the header is shown.
 */
package app.camera2;

import android.view.View;

import app.ads.query.Logger2;
import app.share.PrivateGiftFragment;
import app.ui2.VipActivity;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public final class DispatchTask implements Runnable {

    public final int type;
    /**
     * Cast in run to CameraPreview, ShapeImageView or PrivateGiftFragment according to type, so
     * the pair must match or run throws ClassCastException.
     */
    public final Object target;
    public final boolean flag;

    public DispatchTask(Object target, boolean flag, int type) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                CameraPreview owner = (CameraPreview) target;
                final boolean releaseSurfaceTexture = flag;
                // Without an open camera nothing is released or reset, which makes a repeated
                // release harmless.
                if (owner.camera != null) {
                    // XOR-decode the log message with a repeating two-byte mask
                    byte[] message = {};
                    byte[] mask = {-98, 80};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 13) {
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        message[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Logger2.log(CameraPreview.TAG, new String(message, StandardCharsets.UTF_8));
                    // Clearing the error callback first detaches the preview from the camera
                    // before release.
                    owner.camera.setErrorCallback(null);
                    owner.camera.release();
                    // When the flag is true the surface texture is dropped too; when false it is
                    // kept on the preview.
                    if (releaseSurfaceTexture) {
                        owner.surfaceTexture = null;
                    }
                    owner.frameRate = 0;
                    owner.rotation = 0;
                    owner.zoom = 0;
                    owner.camera = null;
                }
                break;
            case 1:
                RemoteImageView imageView = (ShapeImageView) target;
                final boolean showTab = flag;
                int vipState = VipActivity.PADDING;
                // The flag picks hfo when true and hfn when false.
                imageView.setSrcResIdAndShow(showTab
                        ? R.drawable.hfo
                        : R.drawable.hfn);
                break;
            default:
                PrivateGiftFragment privateGiftFragment = (PrivateGiftFragment) target;
                final boolean isShow = flag;
                privateGiftFragment.headerContainer.setVisibility(isShow
                        ? View.VISIBLE
                        : View.GONE);
                // The footer is hidden only when the header is shown; hiding the header leaves the
                // footer's visibility unchanged.
                if (isShow) {
                    privateGiftFragment.footerContainer.setVisibility(View.GONE);
                }
                break;
        }
    }
}
