/*
 * Receives the result of an image load for the contribution fragment. A loaded non-null bitmap is
 * handed to a DispatchRunnable posted on the fragment's main handler, and a null bitmap is
 * ignored. A failed load posts a runnable with an empty body.
 */
package app.share;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.user.fra.BaseFra;

import app.ads.query.RefreshLayoutHelper;
import app.runnable.DispatchRunnable;

public class ContributionImageListener
  implements ImageUtils.ImageLoadListener
{
  public final ContributionFragment owner;
  
  public ContributionImageListener(ContributionFragment paramContributionFragment)
  {
    this.owner = paramContributionFragment;
  }
  
  @Override
  public void onLoadComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    if (paramBitmap != null)
    {
      BaseFra localBaseFra = this.owner;
      localBaseFra.mainHandler.post(new DispatchRunnable(this, paramBitmap, 23));
    }
  }
  
  @Override
  public void onLoadFailed(String paramString, View paramView, RefreshLayoutHelper paramRefreshLayoutHelper)
  {
    BaseFra localBaseFra = this.owner;
    localBaseFra.mainHandler.post(new Runnable()
    {
      @Override
      public void run() {}
    });
  }
}
