/*
 * Starts sharing once an image has loaded in the share dialog. The loading indicator is shown, and
 * a BitmapEncodeTask carrying the bitmap and message spec is handed to an async executor. A failed
 * load only shows the brs toast.
 */
package app.share;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import app.ads.query.RefreshLayoutHelper;
import app.async.AsyncExecutors;
import app.util3.ToastUtils;

public class BitmapLoadListener
  implements ImageUtils.ImageLoadListener
{
  public final ShareDialogFragment owner;
  public final MessageTextProvider.MessageSpec callback;
  
  public BitmapLoadListener(ShareDialogFragment paramShareDialogFragment, MessageTextProvider.MessageSpec paramMessageSpec)
  {
    this.owner = paramShareDialogFragment;
    this.callback = paramMessageSpec;
  }
  
  @Override
  public void onLoadComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    this.owner.showLoading(true);
    ShareDialogFragment localShareDialogFragment = this.owner;
    MessageTextProvider.MessageSpec localMessageSpec = this.callback;
    // Encoding runs through AsyncExecutors; BitmapEncodeTask later hides the indicator and sends
    // the spec itself.
    AsyncExecutors.execute2(new BitmapEncodeTask(localShareDialogFragment, paramBitmap, localMessageSpec));
  }
  
  @Override
  public void onLoadFailed(String paramString, View paramView, RefreshLayoutHelper paramRefreshLayoutHelper)
  {
    ToastUtils.showToast(this.owner.getContext(), R.string.brs, 2000);
  }
}
