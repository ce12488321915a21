/*
 * Handles the load result for the bottom background image, the counterpart of the top-image
 * listener. A non-null bitmap goes into the presenter's bottom image view and fades from 0 to 1
 * through createAnimator with 400 as its duration argument. Failures are ignored.
 */
package live.background;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.video.chat.presenter.livebackground.LiveBackgroundPresenter;

public class SecondBackgroundLoadListener implements ImageUtils.ImageLoadListener{
    public final LiveBackgroundPresenter presenter;

    public SecondBackgroundLoadListener(LiveBackgroundPresenter presenter1) {
        presenter = presenter1;
    }

    @Override
    public void onLoadingFailed(String s, View view, RefreshLayoutHelper comscoreRequest) {

    }

    @Override
    public void onImageLoaded(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // The image is skipped once the activity is no longer alive.
            if (presenter.view.isActivityAlive()) {
                presenter.bottomImage.setImageBitmap(bitmap);
                ValueAnimator animator = LiveBackgroundPresenter.createAnimator(presenter, presenter.bottomImage, 400, new float[]{0f, 1f});
                // A null animator leaves the bitmap set without any fade.
                if (animator != null) {
                    animator.start();
                }
            }
        }
    }
}
