/*
 * Sets the record fragment's cover preview from a ShareInfo result. With a cover Uri present,
 * Android 10 (API 29) shows the carried thumbnail bitmap, while other versions load the Uri, and
 * the mask gets the bbq drawable. A null result or a null Uri falls back to the fbg placeholder
 * with no mask background.
 */
package app.share;

import android.net.Uri;
import android.os.Build;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.recorder.MessageSender;

public class CoverImageCallback
  implements MessageSender.Callback
{
  public final RecordFragment owner;
  
  public CoverImageCallback(RecordFragment paramRecordFragment)
  {
    this.owner = paramRecordFragment;
  }
  
  @Override
  public void onResult(Object paramObject)
  {
    ShareInfo localShareInfo = (ShareInfo)paramObject;
    if (localShareInfo != null)
    {
      Uri localUri = localShareInfo.coverUri;
      if (localUri != null)
      {
        if (Build.VERSION.SDK_INT == 29) {
          this.owner.previewButtonView.setImageBitmap(localShareInfo.thumbnail);
        } else {
          this.owner.previewButtonView.loadUri(localUri, 0, null, true);
        }
        this.owner.previewPanel.setBackgroundResource(R.drawable.bbq);
        return;
      }
    }
    this.owner.previewButtonView.setImageResource(R.drawable.fbg);
    // Background resource 0 removes the mask's background.
    this.owner.previewPanel.setBackgroundResource(0);
  }
  
  @Override
  public void onFinished(boolean paramBoolean)
  {
    BaseFra localBaseFra = this.owner;
    // Unlike onResult, a status change is posted through the fragment's main handler rather than
    // applied on the calling thread. It always resets the preview to the placeholder.
    localBaseFra.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        CoverImageCallback.this.owner.previewButtonView.setImageResource(R.drawable.fbg);
        CoverImageCallback.this.owner.previewPanel.setBackgroundResource(0);
      }
    });
  }
}
