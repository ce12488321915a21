/*
 * A Fresco controller listener that acts only when the final image arrives, switching the banner
 * image to FIT_XY scaling. The submit, intermediate, failure and release callbacks do nothing.
 */
package app.overlay2;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import app.countdown.BannerView;

public class DraweeScaleListener implements ControllerListener {

    public final BannerView holder;

    public DraweeScaleListener(BannerView holder) {
        this.holder = holder;
    }

    @Override
    public void onSubmit(String id, Object callerContext) { }
    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) { 
        // The view is read from the holder at callback time, so a banner whose image is null is
        // skipped. FIT_XY stretches both axes to fill the view and does not keep the aspect ratio.
        DraweeView image = holder.bannerImage;
        if(image != null) {
            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) image.getHierarchy();
            if (hierarchy != null) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
        }
    }
    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) { }
    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) { }
    @Override
    public void onFailure(String id, Throwable throwable) { }
    @Override
    public void onRelease(String id) { }
}
