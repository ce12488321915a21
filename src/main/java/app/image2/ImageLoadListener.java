/*
 * Adapts image-loader callbacks to a ResultCallback. On success it stores the bitmap in the shared
 * ImageHolder. In both cases it posts the outcome through the main handler, passing code 1 with
 * the bitmap or code 2 with null.
 */
package app.image2;

import android.graphics.Bitmap;
import android.view.View;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.ads.query.RefreshLayoutHelper;

import com.beldetia.live.utils.classload.ImageUtils;

public class ImageLoadListener implements ImageUtils.LoadListener {
  public final ImageHolder holder;
  public final ResultCallback callback;

  public ImageLoadListener(ImageHolder holder, ResultCallback callback) {
    this.holder = holder;
    this.callback = callback;
  }

  @Override
  public void onLoadFailed(String url, View view, RefreshLayoutHelper failure) {
    // The url, view and failure details are dropped; the callback learns only code 2 with a null
    // result.
    MainHandler.post2(new Runnable() {
      @Override
      public void run()
      {
        // A null callback is allowed; the result is then simply not delivered.
        if (ImageLoadListener.this.callback != null) {
          ImageLoadListener.this.callback.onResult(2, null);
        }

      }
    });
  }

  @Override
  public void onLoadComplete(String url, View view, Bitmap bitmap) {
    // The holder is written on the loader's thread before the post, so by the time the callback
    // runs the holder already has the bitmap.
    synchronized (bitmap) {
      this.holder.bitmap = bitmap;
    }

    MainHandler.post2(new Runnable() {
      @Override
      public void run()
      {
        if (ImageLoadListener.this.callback != null) {
          ImageLoadListener.this.callback.onResult(1, bitmap);
        }

      }
    });
  }
}
