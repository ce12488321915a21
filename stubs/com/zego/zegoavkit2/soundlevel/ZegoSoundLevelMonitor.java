// Stand-in for the Zego live-video SDK (com.zego.zegoavkit2), which no registry serves: while
// started, it reports once a cycle, on the main thread, the sound level of each stream the engine
// plays and of the stream it publishes. The stand-in hears no audio, so every level is 0.
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.List;

public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor instance = new ZegoSoundLevelMonitor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int cycleMs = 200;
    private boolean started;
    private IZegoSoundLevelCallback callback;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            IZegoSoundLevelCallback target = callback;
            if (target != null) {
                List<String> played = ZegoLiveRoom.playedStreams();
                ZegoSoundLevelInfo[] infos = new ZegoSoundLevelInfo[played.size()];
                for (int i = 0; i < infos.length; i++) {
                    infos[i] = new ZegoSoundLevelInfo(played.get(i), 0f);
                }
                target.onSoundLevelUpdate(infos);
                String published = ZegoLiveRoom.publishedStream();
                if (published != null) {
                    target.onCaptureSoundLevelUpdate(new ZegoSoundLevelInfo(published, 0f));
                }
            }
            handler.postDelayed(this, cycleMs);
        }
    };

    public static ZegoSoundLevelMonitor getInstance() {
        return instance;
    }

    public boolean setCycle(int ms) {
        if (ms < 100 || ms > 3000) {
            return false;
        }
        cycleMs = ms;
        return true;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public boolean start() {
        if (!started) {
            started = true;
            handler.postDelayed(report, cycleMs);
        }
        return true;
    }

    public boolean stop() {
        started = false;
        handler.removeCallbacks(report);
        return true;
    }
}
