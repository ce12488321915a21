/*
 * Runnable that passes the music list fragment's musicInfo to the music select activity; the info
 * is read when the runnable runs, not when it is built.
 */
package app.share;

import app.main.MusicSelectActivity;

public class ShowMusicInfoTask
  implements Runnable
{
  public final MusicListFragment owner;
  public final MusicSelectActivity activity;
  
  public ShowMusicInfoTask(MusicListFragment paramMusicListFragment, MusicSelectActivity paramMusicSelectActivity)
  {
    this.owner = paramMusicListFragment;
    this.activity = paramMusicSelectActivity;
  }
  
  @Override
  public void run()
  {
    this.activity.updateMusicInfo(this.owner.musicInfo);
  }
}
