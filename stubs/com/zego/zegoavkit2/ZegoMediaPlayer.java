// Stand-in for the Zego live-video SDK's media player (com.zego.zegoavkit2), which no registry
// serves. It decodes nothing: it checks that the file is there, keeps playing, paused, the position
// (which runs on the clock while playing), the volume and the player type, and reports its events
// and, once an interval, the position to the callback on the main thread.
package com.zego.zegoavkit2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Imitates a media player that decodes nothing, where the real player decodes and plays the media.
 * It checks only that the file exists, runs the position on the clock while playing, and posts its
 * events to the callback on the main thread.
 */
public class ZegoMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback callback;
    private int playerIndex;
    private int playerType;
    private int volume = 50;
    private long intervalMs;
    private boolean playing;
    private boolean paused;
    private long positionMs;
    private long resumedAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || paused || intervalMs <= 0) {
                return;
            }
            if (callback != null) {
                callback.onProcessInterval(getCurrentDuration(), playerIndex);
            }
            handler.postDelayed(this, intervalMs);
        }
    };

    public boolean init(int type, int index) {
        playerType = type;
        playerIndex = index;
        return true;
    }

    public void uninit() {
        stop();
        callback = null;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setProcessInterval(long interval) {
        intervalMs = interval;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void start(String path, long startPosition) {
        // Only checks that the path is a regular file; the real player opens and decodes it.
        start(path != null && new File(path).isFile(), startPosition);
    }

    public void start(Uri uri, long startPosition) {
        boolean readable = uri != null && (!"file".equals(uri.getScheme()) || new File(uri.getPath()).isFile());
        start(readable, startPosition);
    }

    private void start(boolean readable, long startPosition) {
        stop();
        if (!readable) {
            post(() -> callback.onPlayError(-1, playerIndex));
            return;
        }
        playing = true;
        paused = false;
        positionMs = Math.max(0, startPosition);
        resumedAt = SystemClock.elapsedRealtime();
        post(() -> {
            callback.onLoadComplete(playerIndex);
            callback.onPlayStart(playerIndex);
            callback.onAudioBegin(playerIndex);
        });
        handler.postDelayed(tick, intervalMs);
    }

    public void pause() {
        if (!playing || paused) {
            return;
        }
        positionMs = getCurrentDuration();
        paused = true;
        handler.removeCallbacks(tick);
        post(() -> callback.onPlayPause(playerIndex));
    }

    public void resume() {
        if (!playing || !paused) {
            return;
        }
        paused = false;
        resumedAt = SystemClock.elapsedRealtime();
        post(() -> callback.onPlayResume(playerIndex));
        handler.postDelayed(tick, intervalMs);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (!playing) {
            return;
        }
        playing = false;
        paused = false;
        positionMs = 0;
        post(() -> callback.onPlayStop(playerIndex));
    }

    public void seekTo(long position) {
        if (!playing) {
            post(() -> callback.onSeekComplete(-1, position, playerIndex));
            return;
        }
        positionMs = Math.max(0, position);
        resumedAt = SystemClock.elapsedRealtime();
        post(() -> callback.onSeekComplete(0, positionMs, playerIndex));
    }

    public long getCurrentDuration() {
        if (!playing) {
            return 0;
        }
        return paused ? positionMs : positionMs + SystemClock.elapsedRealtime() - resumedAt;
    }

    public int getPlayVolume() {
        return volume;
    }

    public void setPlayVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    private void post(Runnable event) {
        handler.post(() -> {
            if (callback != null) {
                event.run();
            }
        });
    }
}
