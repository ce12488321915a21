/*
 * Keeps a reference to the live prepare fragment for use as a SelectableItemAdapter selection
 * listener.
 */
package app.share;

public class HostCallback
  implements SelectableItemAdapter.SelectionListener
{
  public final LivePrepareFragment owner;
  
  public HostCallback(LivePrepareFragment paramLivePrepareFragment)
  {
    this.owner = paramLivePrepareFragment;
  }
}
