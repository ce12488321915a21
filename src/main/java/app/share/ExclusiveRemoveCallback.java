/*
 * Applies the outcome of a request that removes one entry from the exclusive list. Only result
 * code 1 counts as success. On success the entry is dropped from the adapter, its title is cleared
 * from the fragment's static shown, clicked and pending tracking, and the list is redrawn before
 * the empty view is toggled. Any other code only shows a failure message.
 */
package app.share;

import com.beldetia.live.activity.model.ExclusiveListMessageResult;
import com.plusme.live.R;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import java.util.HashSet;

public class ExclusiveRemoveCallback
  implements ResultCallback
{
  public final ExclusiveListFragment owner;
  public final ExclusiveListMessageResult result;
  
  public ExclusiveRemoveCallback(ExclusiveListFragment paramExclusiveListFragment, ExclusiveListMessageResult paramExclusiveListMessageResult)
  {
    this.owner = paramExclusiveListFragment;
    this.result = paramExclusiveListMessageResult;
  }
  
  @Override
  public void onResult(final int paramInt, Object paramObject)
  {
    // Work is posted through MainHandler, so the list and view changes run on its thread rather
    // than on the thread that delivered the result.
    MainHandler.post2(new Runnable()
    {
      @Override
      public void run()
      {
        if (paramInt == 1)
        {
          ExclusiveRemoveCallback.this.owner.adapter.items.remove(ExclusiveRemoveCallback.this.result);
          ((HashSet)ExclusiveListFragment.exposedUserIds).remove(ExclusiveRemoveCallback.this.result.title);
          ((HashSet)ExclusiveListFragment.invitedUserIds).remove(ExclusiveRemoveCallback.this.result.title);
          ExclusiveListFragment.removePendingUser(ExclusiveRemoveCallback.this.result.title);
          ExclusiveRemoveCallback.this.owner.adapter.notifyDataSetChanged();
          // When the last entry is removed, page is reset to 1 and the empty view is shown. Here 0
          // is View.VISIBLE and 8 is View.GONE.
          if (ExclusiveRemoveCallback.this.owner.adapter.getItemCount() == 0)
          {
            ExclusiveRemoveCallback.this.owner.page = 1;
            ExclusiveRemoveCallback.this.owner.emptyView.setVisibility(0);
          }
          else
          {
            ExclusiveRemoveCallback.this.owner.emptyView.setVisibility(8);
          }
          ToastUtils.showToast(ExclusiveRemoveCallback.this.owner.getContext(), R.string.cdr, 0);
          return;
        }
        ToastUtils.showToast(ExclusiveRemoveCallback.this.owner.getContext(), R.string.ggl, 0);
      }
    });
  }
}
