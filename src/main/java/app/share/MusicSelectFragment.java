package app.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import api.request3.ItemListRequest;
import app.audio3.AudioSectionRecorder;
import app.audio3.ListResponseHandler;
import app.main.EditorActivity;
import app.main.MusicSelectActivity;
import app.media2.ResultCallback;
import app.refresh.ListRefresher;
import recorder.RecordManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.shortvideo.view.adapter.SongAdapter;
import com.plusme.live.R;

/**
 * The song library list of the music picker. It loads the library into its own
 * AudioSectionRecorder and previews songs through the adapter; when the recorder pauses on a
 * picked song the pick goes to the host: the editor applies it, the select activity shows it.
 */
public class MusicSelectFragment extends MusicListFragment {
    public View rootView;

    public static MusicSelectFragment newInstance(MusicDetailFragment.MusicInfo musicInfo) {
        MusicSelectFragment fragment = new MusicSelectFragment();
        Bundle args = new Bundle();
        args.putParcelable(MusicDetailFragment.INFO_ARG_KEY, musicInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getParcelable(MusicDetailFragment.INFO_ARG_KEY) != null) {
            this.musicInfo = args.getParcelable(MusicDetailFragment.INFO_ARG_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.music_select_fragment, container, false);
        this.refreshLayout = (ListRefresher) this.rootView.findViewById(R.id.music_select_list);
        this.player = new AudioSectionRecorder(this.getActivity(), new RecordManager(this.getContext()));
        this.songs = this.player.pendingItems;
        this.adapter = new SongAdapter(this.attachedActivity, this.mainHandler, this.player, this.playerListener, this.musicInfo);
        this.adapter.touchListener = this.adapterListener;
        this.refreshLayout.setAdapter(this.adapter);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.songs == null || this.songs.isEmpty()) {
            showLoading();
            loadSongs();
        }
    }

    /**
     * Requests the first page of the library; the result refreshes the list on the main thread.
     */
    public final void loadSongs() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            hideLoading();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        ItemListRequest request = new ItemListRequest(0, this.player.source, 10, new ListResponseHandler(this.player, callback));
        HttpManager.getInstance().enqueue(request);
    }

    @Override
    public void onPlaybackReset() {
        if (this.adapter != null) {
            this.adapter.resetPlayback();
        }
    }

    @Override
    public void onPlaybackStarted() {
        restoreVolume();
    }

    @Override
    public void onRecordPause() {
        Activity activity = this.attachedActivity;
        if (activity instanceof EditorActivity) {
            this.mainHandler.post(new ApplyMusicTask(this, (EditorActivity) activity));
        } else if (activity instanceof MusicSelectActivity) {
            this.mainHandler.post(new ShowMusicInfoTask(this, (MusicSelectActivity) activity));
        }
    }

    @Override
    public void onDestroy() {
        if (this.player != null) {
            this.player.release();
        }
        super.onDestroy();
    }
}
