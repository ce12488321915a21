/*
 * Finishes a music selection once its audio has been fetched. A missing or empty file at
 * musicItem.album, or an error, shows the jfx message and hides loading on the main handler.
 * Otherwise the preview player is stopped and musicInfo is filled from the selected song and
 * marked active. EditorActivity then splices the audio on a worker and closes the fragment, while
 * MusicSelectActivity takes the item and switches fragment.
 */
package app.share;

import android.app.Activity;

import com.beldetia.shortvideo.view.adapter.SongAdapter;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.io.File;

import app.audio3.AudioSectionRecorder;
import app.main.EditorActivity;
import app.main.MusicSelectActivity;
import app.main.SpliceTask;
import media.MediaItem2;

public class MusicDownloadCallback
  implements AudioSectionRecorder.ResultCallback
{
  public final MusicDetailFragment owner;
  public final MediaItem2 musicItem;
  
  public MusicDownloadCallback(MusicDetailFragment paramMusicDetailFragment, MediaItem2 paramMediaItem2)
  {
    this.owner = paramMusicDetailFragment;
    this.musicItem = paramMediaItem2;
  }
  
  @Override
  public void onDone()
  {
    File localFile = new File(this.musicItem.album);
    // A file of length 0 counts as a failure, the same as a missing file.
    if ((!localFile.exists()) || (localFile.length() <= 0L))
    {
      BaseFra localBaseFra = this.owner;
      localBaseFra.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          // When the activity is no longer alive, the message is skipped and loading is left as it
          // was.
          if (!MusicDownloadCallback.this.owner.isActivityAlive()) {
            return;
          }
          androidx.appcompat.view.menu.a_2.w(R.string.jfx, MusicDownloadCallback.this.owner.attachedActivity, 0);
          MusicDownloadCallback.this.owner.hideLoading();
        }
      });
      return;
    }
    BaseFra localBaseFra = this.owner;
    localBaseFra.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        MusicDownloadCallback.this.owner.hideLoading();
        SongAdapter localSongAdapter = MusicDownloadCallback.this.owner.adapter;
        SongAdapter.SongItem localSongItem = localSongAdapter.currentItem;
        // Only a current item that has a player is stopped. currentItem is then cleared so the
        // adapter no longer points at it.
        if ((localSongItem != null) && (localSongItem.player != null))
        {
          localSongAdapter.stop(localSongItem);
          localSongAdapter.currentItem = null;
        }
      }
    });
    MusicDetailFragment.MusicInfo localMusicInfo = this.owner.musicInfo;
    SongAdapter localSongAdapter = this.owner.adapter;
    int i = localSongAdapter.selectedIndex;
    // A selectedIndex below 0 means nothing is selected, which gives an empty coverUrl here and
    // position 0 below.
    if (i >= 0) {
      localMusicInfo.coverUrl = localSongAdapter.items.get(i).thumbnail;
    } else {
      localMusicInfo.coverUrl = "";
    }
    this.owner.musicInfo.title = this.owner.adapter.getSelectedTitle();
    localMusicInfo = this.owner.musicInfo;
    localSongAdapter = this.owner.adapter;
    int j = localSongAdapter.selectedIndex;
    if (j >= 0) {
      localMusicInfo.position = localSongAdapter.items.get(j).sortKey;
    } else {
      localMusicInfo.position = 0;
    }
    this.owner.musicInfo.isActive = true;
    Activity localActivity = this.owner.attachedActivity;
    if ((localActivity != null) && ((localActivity instanceof EditorActivity)))
    {
      final EditorActivity localEditorActivity = (EditorActivity)localActivity;
      AudioSectionRecorder localAudioSectionRecorder = localEditorActivity.audioRecorder;
      SpliceTask localSpliceTask = new SpliceTask(localEditorActivity, this.musicItem);
      // ensureExecutor runs first because the static workExecutor is read on the next line.
      localAudioSectionRecorder.ensureExecutor();
      AudioSectionRecorder.workExecutor.execute(localSpliceTask);
      this.owner.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          // Passes progress over max as a float fraction; for example, progress 30 of max 100
          // gives 0.3.
          float f = (float)MusicDownloadCallback.this.owner.seekBar.getSeekBar().getProgress() / MusicDownloadCallback.this.owner.seekBar.getMax();
          localEditorActivity.updateMusicInfo(MusicDownloadCallback.this.owner.musicInfo, f);
          localEditorActivity.closeFragment();
        }
      });
    }
    else if ((localActivity != null) && ((localActivity instanceof MusicSelectActivity)))
    {
      final MusicSelectActivity localMusicSelectActivity = (MusicSelectActivity)localActivity;
      localMusicSelectActivity.mainFragment.setMusic(true, this.musicItem);
      this.owner.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          localMusicSelectActivity.updateMusicInfo(MusicDownloadCallback.this.owner.musicInfo);
        }
      });
      // setMusic and switchFragment run on the calling thread; only updateMusicInfo is posted to
      // the main handler.
      localMusicSelectActivity.switchFragment(false);
    }
  }
  
  @Override
  public void onError(String paramString)
  {
    BaseFra localBaseFra = this.owner;
    localBaseFra.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        BaseFra localBaseFra = MusicDownloadCallback.this.owner;
        androidx.appcompat.view.menu.a_2.w(R.string.jfx, localBaseFra.attachedActivity, 0);
        MusicDownloadCallback.this.owner.hideLoading();
      }
    });
  }
}
