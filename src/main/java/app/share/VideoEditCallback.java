/*
 * Tracks a video edit started from the share dialog. Progress values go to the state listener. On
 * failure, loading stops and a message is chosen by network state. On success, loading stops, the
 * thumbnail path becomes the cover in the dialog's msgParams, category 106 and code 213 are set,
 * and the spec is sent. Both end states clear owner.delegate.
 */
package app.share;

import com.beldetia.common.util.NetworkUtil;
import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;

import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.live.ui3.OnStateChangeListener;
import app.recorder.WatermarkRecorder;

public class VideoEditCallback
  implements WatermarkRecorder.Callback2
{
  public final ShareDialogFragment owner;
  public final OnStateChangeListener listener;
  
  public VideoEditCallback(ShareDialogFragment paramShareDialogFragment, OnStateChangeListener paramOnStateChangeListener)
  {
    this.owner = paramShareDialogFragment;
    this.listener = paramOnStateChangeListener;
  }
  
  @Override
  public void onFailure()
  {
    this.listener.setLoading(false);
    // Offline gets the ggm message and otherwise jcn, each with 1000 passed as the duration
    // argument.
    if (!NetworkUtil.isConnected()) {
      ViewUtils.showMessage(R.string.ggm, AppManager.getApplication(), 1000);
    } else {
      ViewUtils.showMessage(R.string.jcn, AppManager.getApplication(), 1000);
    }
    this.owner.delegate = null;
  }
  
  @Override
  public void onProgress(int paramInt)
  {
    this.listener.updateProgress(paramInt);
  }
  
  @Override
  public void onResult(Object paramObject)
  {
    this.listener.setLoading(false);
    BaseMediaHelper.EditVideoInfo localEditVideoInfo = (BaseMediaHelper.EditVideoInfo)paramObject;
    ShareDialogFragment localShareDialogFragment = this.owner;
    MessageTextProvider.MessageSpec localMessageSpec = localShareDialogFragment.pendingParams;
    localMessageSpec.info.coverPath = localEditVideoInfo.thumbnailPath;
    localMessageSpec.category = 106;
    localMessageSpec.code = 213;
    localShareDialogFragment.presenter.setRequest(localMessageSpec);
    // delegate is cleared last, after the spec has been sent.
    this.owner.delegate = null;
  }
}
