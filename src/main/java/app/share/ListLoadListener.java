/*
 * Pull-to-refresh handler for the music detail list; loading more does nothing. A refresh reloads
 * songs only when MediaItem2.count is non-zero and no load is running. Otherwise the main handler
 * stops the refresh spinner and shows the gmk message.
 */
package app.share;

import android.widget.ListView;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.refresh.PullRefreshLayout;
import app.util3.ToastUtils;
import media.MediaItem2;

public class ListLoadListener
  implements PullRefreshLayout.LoadCallback<ListView>
{
  public final MusicDetailFragment owner;
  
  public ListLoadListener(MusicDetailFragment paramMusicDetailFragment)
  {
    this.owner = paramMusicDetailFragment;
  }
  
  @Override
  public void onLoadMore(PullRefreshLayout<ListView> paramPullRefreshLayout) {}
  
  @Override
  public void onRefresh(PullRefreshLayout<ListView> paramPullRefreshLayout)
  {
    if ((MediaItem2.count != 0) && (!this.owner.loading))
    {
      // This path does not call stopRefresh here.
      this.owner.loadSongs(false);
      return;
    }
    BaseFra localBaseFra = this.owner;
    localBaseFra.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        ListLoadListener.this.owner.refreshLayout.stopRefresh();
        ToastUtils.showToast(ListLoadListener.this.owner.getContext(), R.string.gmk, 0);
      }
    });
  }
}
