/*
 * Background step of image sharing. Saves the bitmap through ImageWatcher.saveBitmap, then posts
 * to the handler that ParamEncoder gives for the fragment's activity. That posted step hides the
 * loading indicator, attaches the saved path to the spec's video capture with the value 2,
 * finishes the spec's info and sends it through the presenter.
 */
package app.share;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import app.async.pool.ParamEncoder;
import app.chat.join.ImageWatcher;

public class BitmapEncodeTask
  implements Runnable
{
  public final ShareDialogFragment owner;
  public final Bitmap bitmap;
  public final MessageTextProvider.MessageSpec callback;
  
  public BitmapEncodeTask(ShareDialogFragment paramShareDialogFragment, Bitmap paramBitmap, MessageTextProvider.MessageSpec paramMessageSpec)
  {
    this.owner = paramShareDialogFragment;
    this.bitmap = paramBitmap;
    this.callback = paramMessageSpec;
  }
  
  @Override
  public void run()
  {
    Bitmap localBitmap = this.bitmap;
    System.currentTimeMillis();
    final String str = ImageWatcher.saveBitmap(localBitmap, false);
    FragmentActivity localFragmentActivity = this.owner.getActivity();
    ParamEncoder.getHandler(localFragmentActivity).post(new Runnable()
    {
      @Override
      public void run()
      {
        BitmapEncodeTask.this.owner.showLoading(false);
        // The path is attached and finish called before send, so the presenter receives the
        // completed spec.
        BitmapEncodeTask.this.callback.info.videoCapture.access_videocapture(str, 2);
        BitmapEncodeTask.this.callback.info.finish();
        BitmapEncodeTask.this.owner.presenter.setRequest(BitmapEncodeTask.this.callback);
      }
    });
  }
}
