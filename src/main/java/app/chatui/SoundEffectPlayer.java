/*
 * Plays one short sound effect on its own background thread. The constructor only creates the
 * HandlerThread. start() starts that thread, binds a Handler to its looper, and then does one of
 * two things: if a named resource is already downloaded, it sends message 1 to build a SoundPool
 * and load the file at the given path; if not, it asks Mp3DownloadMgr to download a resource.
 * Message 2 plays the loaded sound and message 3 tears everything down, so the pool is only
 * touched on the handler thread. start may run only once, because a Thread cannot be started
 * twice.
 */
package app.chatui;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.dialog15.DebugFlags;
import app.text.TextBuilder;

import com.beldetia.download.Mp3DownloadMgr;

import java.nio.charset.StandardCharsets;

public class SoundEffectPlayer {
    /**
     * Created in the constructor and started in start; message 3 quits its looper, after which the
     * thread ends.
     */
    public HandlerThread thread;
    public SoundPool soundPool;

    /**
     * Stays -1 until a load returns an id and is reset to -1 on teardown; message 2 checks it so
     * play is never called without a loaded id.
     */
    public int soundId = -1;
    /**
     * Null until start runs, so calling release before start does nothing.
     */
    public Handler handler = null;


    public SoundEffectPlayer(String tag) {
        // The thread name is the tag appended to a fixed prefix, built by XOR-ing each byte of d0
        // with k, where j wraps back to 0 after k.length.
        StringBuilder builder = new StringBuilder();
        byte[] d0 = {-26, -22, -64, -21, -47, -43, -38, -22, -39};
        byte[] k = {-75, -123};
        for (int i = 0, j = 0; i < d0.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            d0[i] ^= k[j];
        }
        String threadName = TextBuilder.appendStrings(builder, new String(d0, StandardCharsets.UTF_8), tag);
        thread = new HandlerThread(threadName);
    }


    /**
     * Drops any queued load (1) and play (2) requests, then queues teardown (3), so cleanup runs
     * on the handler thread after whatever message is currently being handled.
     */
    public void release() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessage(3);
        }
    }


    /**
     * Returns early on a null thread or an empty path; otherwise getLooper blocks until the new
     * thread's looper exists.
     */
    public void start(String path) {
        if (thread == null) {
            return;
        }
        if (DebugFlags.isEmpty(path)) {
            return;
        }
        thread.start();

        Looper looper = thread.getLooper();

        handler = new Handler(looper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:

                        SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
                        // Allows at most two overlapping playbacks of the sound.
                        soundPoolBuilder.setMaxStreams(2);
                        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                        soundPoolBuilder.setAudioAttributes(attrBuilder.build());
                        soundPool = soundPoolBuilder.build();

                        try {
                            // load returns the id at once, before decoding finishes; an exception
                            // leaves soundId at -1 so play requests are ignored.
                            soundId = soundPool.load(path, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        if (soundPool == null || soundId == -1) {
                            return;
                        }
                        // Left and right volume 1, priority 1, no loop, normal playback rate.
                        soundPool.play(soundId, 1, 1, 1, 0, 1);
                        break;
                    case 3:
                        if (handler != null) {
                            // Clears messages queued behind this one, such as a later play
                            // request, before the pool is released.
                            handler.removeCallbacksAndMessages(null);
                        }
                        if (soundPool != null) {
                            soundPool.unload(soundId);
                            soundPool.stop(soundId);
                            soundPool.release();
                            soundPool = null;
                        }
                        soundId = -1;
                        thread.quit();
                        break;
                    default:
                        break;
                }
            }
        };
        Mp3DownloadMgr mgr = Mp3DownloadMgr.instance;
        byte[] d0 = {96, -122, 113, -72, 98, -122, 104, -126, 90, -118, 117, -44, 43, -99, 108, -105};
        byte[] k = {5, -25};
        for (int i = 0, j = 0; i < d0.length; i++, j++) {
            if (j >= k.length) {
                j = 0;
            }
            d0[i] ^= k[j];
        }
        // When the resource is not yet downloaded, only the download is requested and message 1 is
        // never sent, so soundPool stays null and every play request returns early.
        if (!mgr.isDownloaded(new String(d0, StandardCharsets.UTF_8))) {
            byte[] d1 = {-3, 53, -20, 11, -1, 53, -11, 49, -57, 57, -24, 103, -74, 46, -15, 36};
            byte[] k1 = {-104, 84};
            for (int k1Index = 0, d1Index = 0; d1Index < d1.length; k1Index++, d1Index++) {
                if (k1Index >= k1.length) {
                    k1Index = 0;
                }
                d1[d1Index] ^= k1[k1Index];
            }
            mgr.download(new String(d1, StandardCharsets.UTF_8));
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
