package com.galvatix.video.chat.youtube.uplive;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.json.parser.ConfigEntry;
import app.livechat.LiveRoomFragment3;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.youtube.uplive.dialog.YouTubeVideoListDialog;

/**
 * The host's YouTube co-watching part of a live room: it keeps whether the part is offered and
 * ready, opens the video list over the room, and knows the video that plays from the list's
 * selection.
 */
public class YouTubeUpPresenter implements IYouTubeUpPresenter, DefaultLifecycleObserver,
        YouTubeVideoManager.YouTubeVideoListener {
    public View contentView;
    public LiveRoomFragment3 room;
    public YouTubeUpListener listener;
    public YouTubeVideoManager videoManager;
    public YouTubeVideoListDialog listDialog;
    public ConfigEntry playingItem;
    public boolean active;
    public boolean ready;
    public long lastHeartbeat;

    public void init(View contentView, LiveRoomFragment3 room, YouTubeUpListener listener) {
        this.contentView = contentView;
        this.room = room;
        this.listener = listener;
    }

    @Override
    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            refreshEntry();
        }
    }

    @Override
    public void setReady(boolean ready) {
        if (this.ready != ready) {
            this.ready = ready;
            refreshEntry();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isPlaying() {
        return playingItem != null;
    }

    @Override
    public boolean isStreaming() {
        return ready && playingItem != null;
    }

    @Override
    public void showPanel() {
        if (room == null || !room.isAdded()) {
            return;
        }
        if (videoManager == null) {
            videoManager = new YouTubeVideoManager();
            videoManager.listeners.add(this);
        }
        listDialog = new YouTubeVideoListDialog(videoManager);
        listDialog.show(room.getChildFragmentManager(), YouTubeVideoListDialog.class.getName());
    }

    @Override
    public void dismiss() {
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (videoManager != null) {
            videoManager.setSelection(null);
        }
        playingItem = null;
    }

    @Override
    public void sendHeartbeat() {
        if (!isStreaming()) {
            return;
        }
        lastHeartbeat = System.currentTimeMillis();
        HttpManager.getInstance().send(new YouTubeHeartbeatRequest(playingItem.name, null));
    }

    @Override
    public void onReset() {
        refreshEntry();
    }

    @Override
    public void onCleared() {
        playingItem = null;
        refreshEntry();
    }

    @Override
    public void onItemSelected(ConfigEntry item, boolean showHintText, boolean showNextVideoHint) {
        playingItem = item;
        refreshEntry();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        dismiss();
        if (videoManager != null) {
            videoManager.listeners.remove(this);
        }
        room = null;
    }

    private void refreshEntry() {
        if (room != null) {
            room.refreshYouTubeIcon();
        }
    }
}
