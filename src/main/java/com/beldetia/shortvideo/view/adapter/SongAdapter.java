package com.beldetia.shortvideo.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.plusme.live.R;

import java.util.List;

import app.audio3.AudioSectionRecorder;
import app.share.MusicDetailFragment;
import media.MediaItem2;

// 歌曲列表：预览播放录制器里的曲目，下载后交给监听者使用
public class SongAdapter extends BaseAdapter {
    public final Context context;
    public final Handler uiHandler;
    public final AudioSectionRecorder recorder;
    public final AudioSectionRecorder.ItemListener itemListener;
    public final MusicDetailFragment.MusicInfo musicInfo;
    public final List<MediaItem2> items;
    public TouchListener touchListener;

    public SongItem currentItem;
    public ViewHolder currentHolder;
    public int currentPosition = -1;
    public View currentView;
    // false while a player is being created for the current row
    public boolean started = true;
    public boolean resumePending;
    public boolean userPaused;
    public int selectedIndex = -1;
    // The song handed on for use and still waited for; cleared when that fails.
    public SongItem pendingItem;
    // Set once the server's song list has been loaded.
    public boolean loaded;

    // Message 1 carries a SongItem whose player has been created on a worker thread.
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1 && msg.obj instanceof SongItem) {
                onPlayerReady((SongItem) msg.obj);
            }
        }
    };

    public SongAdapter(Activity context, Handler uiHandler, AudioSectionRecorder recorder, AudioSectionRecorder.ItemListener itemListener, MusicDetailFragment.MusicInfo musicInfo) {
        this.context = context;
        this.uiHandler = uiHandler;
        this.recorder = recorder;
        this.itemListener = itemListener;
        this.musicInfo = musicInfo;
        this.items = recorder.pendingItems;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MediaItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(holder, position);
        return convertView;
    }

    public final void bind(final ViewHolder holder, int position) {
        final MediaItem2 song = items.get(position);
        holder.title.setText(song.name);
        holder.itemView.setSelected(position == selectedIndex);
        if (position == currentPosition) {
            currentHolder = holder;
            currentView = holder.itemView;
            boolean playing = currentItem != null && currentItem.player != null;
            holder.musicPause.setVisibility(playing ? View.VISIBLE : View.GONE);
            holder.useButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        } else {
            resetHolder(holder);
        }
        SongPlayClickListener playListener = new SongPlayClickListener(this, holder, position, holder.itemView, song);
        holder.itemView.setOnClickListener(playListener);
        holder.musicRetry.setOnClickListener(playListener);
        holder.useButton.setOnClickListener(new SongDownloadClickListener(this, song, holder));
        holder.detail.setVisibility(TextUtils.isEmpty(song.description) ? View.GONE : View.VISIBLE);
        holder.detail.setOnClickListener(new SongResumeClickListener(this, song));
        holder.musicPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer player = getCurrentPlayer();
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                    userPaused = true;
                } else {
                    player.start();
                    userPaused = false;
                    resumePending = false;
                }
            }
        });
    }

    public final void onPlayerReady(SongItem item) {
        if (item != currentItem || item.stopped || item.player == null) {
            stop(item);
            return;
        }
        started = true;
        item.player.setLooping(true);
        item.player.start();
        ViewHolder holder = item.holder;
        if (holder != null) {
            holder.musicLoading.setVisibility(View.INVISIBLE);
            holder.musicRetry.setVisibility(View.INVISIBLE);
            holder.musicPause.setVisibility(View.VISIBLE);
            holder.useButton.setVisibility(View.VISIBLE);
        }
        if (touchListener != null) {
            touchListener.onPressed(holder, item);
        }
    }

    public MediaPlayer getCurrentPlayer() {
        return currentItem == null ? null : currentItem.player;
    }

    // Stops and releases the item's player; a player still being created is released when it arrives.
    public void stop(SongItem item) {
        if (item == null) {
            return;
        }
        item.stopped = true;
        MediaPlayer player = item.player;
        item.player = null;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }
    }

    public void stopPlayback() {
        stop(currentItem);
        started = true;
    }

    public void resetPlayback() {
        stopPlayback();
        if (currentHolder != null) {
            resetHolder(currentHolder);
            if (touchListener != null) {
                touchListener.onReleased(currentHolder);
            }
        }
        currentItem = null;
        currentHolder = null;
        currentView = null;
        currentPosition = -1;
    }

    // Stops the recorder's sound effects before another preview takes over.
    public void stopCurrent() {
        if (recorder != null) {
            recorder.stopSounds();
        }
    }

    public void pause() {
        MediaPlayer player = getCurrentPlayer();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void refresh() {
        MediaPlayer player = getCurrentPlayer();
        if (resumePending && player != null && !player.isPlaying()) {
            player.start();
        }
        resumePending = false;
        notifyDataSetChanged();
    }

    public void markLoaded() {
        loaded = true;
    }

    public void removeSong(SongItem item) {
        if (item == null || item.data == null) {
            return;
        }
        int index = items.indexOf(item.data);
        if (index < 0) {
            return;
        }
        items.remove(index);
        if (selectedIndex == index) {
            selectedIndex = -1;
        } else if (selectedIndex > index) {
            selectedIndex--;
        }
        if (currentPosition == index) {
            resetPlayback();
        } else if (currentPosition > index) {
            currentPosition--;
        }
        notifyDataSetChanged();
    }

    public String getSelectedTitle() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex).name;
        }
        return musicInfo == null ? "" : musicInfo.title;
    }

    public void resetHolder(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.musicLoading.setVisibility(View.INVISIBLE);
        holder.musicRotate.clearAnimation();
        holder.musicPause.setVisibility(View.GONE);
        holder.useButton.setVisibility(View.GONE);
    }

    public void setCurrentHolder(ViewHolder holder) {
        if (currentHolder != null && currentHolder != holder) {
            currentHolder.itemView.setActivated(false);
        }
        if (holder != null) {
            holder.itemView.setActivated(true);
        }
    }

    // Picks a downloaded song and hands it to the listener, which fetches and applies it.
    public static void playItem(final SongAdapter adapter, MediaItem2 song) {
        adapter.selectedIndex = adapter.items.indexOf(song);
        SongItem pending = new SongItem();
        pending.data = song;
        adapter.pendingItem = pending;
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemRemoved(song);
        }
        adapter.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public interface TouchListener {
        void onItemChanged(ViewHolder holder, ViewHolder previous);

        void onPressed(ViewHolder holder, SongItem item);

        void onReleased(ViewHolder holder);
    }

    // The preview being played: its row, its player and whether it was stopped meanwhile.
    public static class SongItem {
        public MediaItem2 data;
        public ViewHolder holder;
        public MediaPlayer player;
        public boolean stopped;
    }

    public static class ViewHolder {
        public final View itemView;
        public final TextView title;
        public final TextView detail;
        public final ImageView musicRotate;
        public final ProgressBar musicLoading;
        public final View musicRetry;
        public final View musicPause;
        public final View useButton;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
            title = itemView.findViewById(R.id.song_title);
            detail = itemView.findViewById(R.id.song_detail);
            musicRotate = itemView.findViewById(R.id.song_rotate);
            musicLoading = itemView.findViewById(R.id.song_loading);
            musicRetry = itemView.findViewById(R.id.song_retry);
            musicPause = itemView.findViewById(R.id.song_pause);
            useButton = itemView.findViewById(R.id.song_use);
        }
    }
}
