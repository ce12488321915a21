/*
 * Applies the list fragment's chosen music to the editor. The activity's music detail fragment
 * receives the info and rebuilds its views. The editor then gets the info with 1.0 for locked
 * music or 0.5 otherwise, and the music panel is hidden.
 */
package app.share;

import app.main.EditorActivity;

public class ApplyMusicTask
  implements Runnable
{
  public final MusicListFragment owner;
  public final EditorActivity activity;
  
  public ApplyMusicTask(MusicListFragment paramMusicListFragment, EditorActivity paramEditorActivity)
  {
    this.owner = paramMusicListFragment;
    this.activity = paramEditorActivity;
  }
  
  @Override
  public void run()
  {
    MusicDetailFragment localMusicDetailFragment = this.activity.musicDetailFragment;
    localMusicDetailFragment.setMusicInfo(this.owner.musicInfo);
    localMusicDetailFragment.setupViews();
    EditorActivity localEditorActivity = this.activity;
    MusicDetailFragment.MusicInfo localMusicInfo = this.owner.musicInfo;
    float f;
    if (localMusicInfo.isLocked) {
      f = 1.0F;
    } else {
      f = 0.5F;
    }
    localEditorActivity.updateMusicInfo(localMusicInfo, f);
    this.activity.showMusicPanel(false);
  }
}
