/*
 * Adjusts playback while a song row in the music detail list is pressed and released. On press
 * outside displayMode 1, the player range is opened fully and the row's preview volume is set to
 * 1.0 for locked music or 0.5 otherwise. In displayMode 2 the volume controller and seek bar
 * change too. Release restores the displayMode 2 state from savedProgress and targetVolume
 * captured on press, then clears muted.
 */
package app.share;

import com.beldetia.shortvideo.view.adapter.SongAdapter;

public class SongTouchListener
  implements SongAdapter.TouchListener
{
  public final MusicDetailFragment owner;
  
  public SongTouchListener(MusicDetailFragment paramMusicDetailFragment)
  {
    this.owner = paramMusicDetailFragment;
  }
  
  @Override
  public void onItemChanged(SongAdapter.ViewHolder paramViewHolder1, SongAdapter.ViewHolder paramViewHolder2) {}
  
  @Override
  public void onPressed(SongAdapter.ViewHolder paramViewHolder, SongAdapter.SongItem paramSongItem)
  {
    if (this.owner.displayMode != 1)
    {
      if (this.owner.getHostRecorder() != null) {
        // 2147483647 is Integer.MAX_VALUE, used as an open end for the range.
        this.owner.getHostRecorder().setPlayRange(0L, 2147483647L, true);
      }
      if (this.owner.adapter.getCurrentPlayer() != null) {
        if (this.owner.musicInfo.isLocked) {
          this.owner.adapter.getCurrentPlayer().setVolume(1.0F, 1.0F);
        } else {
          this.owner.adapter.getCurrentPlayer().setVolume(0.5F, 0.5F);
        }
      }
    }
    if (this.owner.displayMode == 2)
    {
      int i = this.owner.seekBar.getMax();
      // Locked music silences the controller and disables the seek bar. Otherwise the bar goes to
      // half its max (100 becomes 50) and the controller volume to 0.5.
      if (this.owner.musicInfo.isLocked)
      {
        this.owner.getHostConfig().setScale(0.0F);
        this.owner.seekBar.setEnabled(false);
      }
      else
      {
        this.owner.seekBar.setEnabled(true);
        this.owner.seekBar.setData(i / 2);
        // Progress and volume are saved only when the music is active and not already muted. A
        // second press before release therefore does not overwrite them with the lowered values.
        if ((this.owner.musicInfo.isActive) && (!this.owner.muted))
        {
          this.owner.savedProgress = this.owner.getHostConfig().speed;
          this.owner.targetVolume = this.owner.getHostConfig().scale;
          this.owner.getHostConfig().setSpeed(0.0F);
        }
        this.owner.getHostConfig().setScale(0.5F);
        this.owner.muted = true;
      }
    }
  }
  
  @Override
  public void onReleased(SongAdapter.ViewHolder paramViewHolder)
  {
    if (this.owner.displayMode == 2)
    {
      if (this.owner.musicInfo.isLocked)
      {
        this.owner.getHostConfig().setScale(1.0F);
        this.owner.seekBar.setEnabled(false);
      }
      else
      {
        int i = this.owner.seekBar.getMax();
        if (this.owner.musicInfo.isActive)
        {
          // savedProgress is a fraction scaled by max: 0.4 with a max of 100 puts the bar at 40.
          this.owner.seekBar.setData((int)(this.owner.savedProgress * i));
          this.owner.getHostConfig().setSpeed(this.owner.savedProgress);
          this.owner.getHostConfig().setScale(this.owner.targetVolume);
          this.owner.seekBar.setEnabled(true);
        }
        else
        {
          // Inactive music leaves the bar at 0 and disabled.
          this.owner.seekBar.setData(0);
          this.owner.seekBar.setEnabled(false);
        }
      }
      this.owner.muted = false;
    }
  }
}
