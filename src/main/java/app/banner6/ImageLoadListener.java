/*
 * Reports ImageUtils load results to a LoggingTaskCallback. The callback starts as soon as the
 * listener is built, then gets one completion or error.
 */
package app.banner6;

import android.graphics.Bitmap;
import android.view.View;

import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Listener that reports image loading results to a {@link LoggingTaskCallback}.
 */
public final class ImageLoadListener implements ImageUtils.ImageLoadListener {

  @NotNull
  public final LoggingTaskCallback callback;

  public ImageLoadListener(String url, int imageType) {
    this.callback = new LoggingTaskCallback(url == null ? "" : url, imageType);
    // Timing starts here, at construction, not on a later event.
    this.callback.start();
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    callback.onComplete();
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
    if (failReason != null && failReason.container != null) {
      // The fail reason's container is cast to Throwable and passed on. A missing reason or
      // container gives a plain Exception instead.
      callback.onError((Throwable) failReason.container);
    } else {
      callback.onError(new Exception());
    }
  }
}
