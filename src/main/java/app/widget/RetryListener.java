/*
 * Carries one attempt's relative path and remaining retry count, and acts only on failure; the
 * other Fresco controller callbacks do nothing.
 */
package app.widget;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;

public class RetryListener implements ControllerListener {
    public final String url;
    public final int retries;
    public final RetryImageView retryImageView;

    public RetryListener(RetryImageView retryImageView, int retries, String url) {
        this.retryImageView = retryImageView;
        this.retries = retries;
        this.url = url;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {

    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {

    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Waits one second on the view's message queue before retrying; RetryRunnable lowers the
        // count.
        retryImageView.postDelayed(new RetryRunnable(this), 1000L);
    }

    @Override
    public void onRelease(String id) {

    }
}
