/*
 * Passes Fresco controller events to a LoggingTaskCallback. A submit starts the callback, and the
 * final image completes it. A failure or an intermediate failure reports an error. The
 * intermediate-set and release events are ignored.
 */
package app.banner6;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for Fresco image loading.
 */
public final class FrescoListener implements ControllerListener {

  @NotNull
  public final LoggingTaskCallback callback;

  public FrescoListener(String url, int imageType) {
    // A null URL becomes an empty string before it reaches the callback.
    this.callback = new LoggingTaskCallback(url == null ? "" : url, imageType);
  }

  @Override
  public void onSubmit(String id, Object callerContext) {
    callback.start();
  }

  @Override
  public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
    callback.onComplete();
  }

  @Override
  public void onIntermediateImageSet(String id, Object imageInfo) {}

  @Override
  public void onIntermediateImageFailed(String id, Throwable throwable) {
    if (throwable != null) {
      callback.onError(throwable);
    } else {
      // onError needs a non-null Throwable, so a plain Exception stands in when Fresco passes
      // null.
      callback.onError(new Exception());
    }
  }

  @Override
  public void onFailure(String id, Throwable throwable) {
    if (throwable != null) {
      callback.onError(throwable);
    } else {
      callback.onError(new Exception());
    }
  }

  @Override
  public void onRelease(String id) {}
}
