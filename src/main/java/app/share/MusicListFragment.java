package app.share;

import app.audio3.AudioSectionRecorder;
import media.MediaItem2;
import app.refresh.ListRefresher;

import com.beldetia.shortvideo.view.adapter.SongAdapter;
import com.plusme.live.R;

import java.util.List;

/**
 * Base of the song pick lists: songs backed by an AudioSectionRecorder's pending items and
 * previewed through a SongAdapter. Subclasses decide what playback start, reset and a recorder
 * pause do; a pick is passed on through musicInfo.
 */
public abstract class MusicListFragment extends RecordDialogFragment implements AudioSectionRecorder.ItemListener {
    public MusicDetailFragment.MusicInfo musicInfo = new MusicDetailFragment.MusicInfo();
    public AudioSectionRecorder player;
    public List<MediaItem2> songs;
    public SongAdapter adapter;
    public ListRefresher refreshLayout;
    /** The recorder's item events come back to this list. */
    public final AudioSectionRecorder.ItemListener playerListener = this;
    public SongAdapter.TouchListener adapterListener;

    public abstract void onPlaybackReset();

    public abstract void onPlaybackStarted();

    /**
     * Puts the preview volume back to the picked music's level: full for locked music, half
     * otherwise.
     */
    public void restoreVolume() {
        if (adapter != null && adapter.getCurrentPlayer() != null) {
            float volume = musicInfo != null && musicInfo.isLocked ? 1.0f : 0.5f;
            adapter.getCurrentPlayer().setVolume(volume, volume);
        }
    }

    @Override
    public void onItemQueued(MediaItem2 item) {
    }

    @Override
    public void onItemReady(MediaItem2 item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    hideLoading();
                    androidx.appcompat.view.menu.a_2.w(R.string.brr, attachedActivity, 0);
                }
            }
        });
    }

    @Override
    public void onItemFailed(MediaItem2 item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    @Override
    public void onItemRemoved(MediaItem2 item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
