/*
 * Plays a queue of audio sources one at a time on a background thread and reports clip events to
 * registered listeners on the main thread. add() appends a path under the shared lock and starts
 * the playback thread when the state is 0. The thread waits on that lock until the queue has an
 * entry and paused is false, then hands the head entry to a reused MediaPlayer with prepareAsync
 * and sets paused to true, so the next clip waits for a later setPaused(false). onDestroy sets the
 * state to -1, wakes the thread so its loop ends, and releases the player. toggleSpeakerphone
 * switches speaker routing through the AudioManager of the context stored by attachView.
 */
package com.zaltemex.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.c_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.aicall.audio.AudioCompletionListener;
import app.aicall.audio.AudioErrorListener;
import app.aicall.audio.AudioPreparedListener;
import app.gift.call.GiftCallController;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.connection.FileLogger;
import app.logging2.LogHelper;
import chat.call.ChatCallLifecycleObserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class AICallAudioPlayer implements IAICallAudioPlayer {
    /**
     * Log tag, built once in the static block by XOR-ing each byte with the key bytes in rotation:
     * byte 0 uses key[0], byte 1 uses key[1], byte 2 uses key[0] again, and so on.
     */
    public static final String TAG;

    static {
        // Strings are stored XOR-encoded with a repeating 2-byte key
        byte[] encoded = {};
        byte[] key = {-100, 79};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    // --- State Machine Variables ---
    public final List<String> queue = new ArrayList<>();
    /**
     * Listeners are only called from runnables posted to the main-thread handler, never directly
     * from the playback thread; nothing here removes an entry once added.
     */
    public final List<PlayerListener> listeners = new ArrayList<>();
    public Context mContext;
    /**
     * Bound to the main looper so callbacks posted from the playback thread run on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by the playback thread and reused for every clip; set to null after a setup
     * failure or onDestroy so the next clip builds a fresh instance.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Guards queue and paused; the playback thread waits on it, and add, setPaused(false) and
     * onDestroy notify it.
     */
    public final Object lock = new Object();
    /**
     * Only startPlaybackThread sets 1 and only onDestroy sets -1; nothing here resets -1, so add()
     * after onDestroy only queues the path.
     */
    public volatile int state = 0; // -1: Destroyed, 0: Idle, 1: Playback thread running
    /**
     * Because the loop also waits while this is true, at most one clip is handed to the player at
     * a time.
     */
    public volatile boolean paused = false; // true while the current clip is being played; the loop waits

    // --- Public Interface (PlayerListener) ---
    public interface PlayerListener {
        /**
         * Receives the path just given to the player, right after prepareAsync is requested, so
         * the audio may not have started yet.
         */
        void onStart(@NonNull Object object);
        /**
         * The playback loop posts code -1 with the path when setting up the player for that clip
         * threw.
         */
        void onEvent(int code, @NonNull Object object);
        void onStop();
    }

    // --- Runnable Classes ---

    private class PlaybackRunnable implements Runnable {
        @Override
        public void run() {
            // Re-checked after every clip, so the -1 set by onDestroy ends the thread at the next
            // pass.
            while (state == 1) {
                String dataToPlay = "";

                synchronized (AICallAudioPlayer.this.lock)
                {
                    // Waits in a loop rather than once because a notifyAll can arrive while there
                    // is still nothing to do, e.g. add() while the current clip keeps paused true.
                    while (state == 1 && (queue.isEmpty() || paused))
                    {
                        try {
                            // wait() releases the lock, which lets add, setPaused and onDestroy
                            // take it and notify.
                            AICallAudioPlayer.this.lock.wait();
                        } catch (InterruptedException e) {
                            byte[] encoded = {};
                            byte[] key = {-106, 37};
                            int i = 0;
                            int k = 0;
                            while (i < 17) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                encoded[i] ^= key[k];
                                i++;
                                k++;
                            }
                            String message = new String(encoded, StandardCharsets.UTF_8);
                            int logLevel = LogHelper.logLevel;
                            Log.getStackTraceString(e);
                            if (DebugFlags.enabled) {
                                LogHelper.formatMessage(message);
                            }
                        }
                    }

                    // While the thread runs only onDestroy moves the state away from 1, so a
                    // wake-up with a changed state ends the thread and leaves queued entries in
                    // place.
                    if (state != 1)
                    {
                        byte[] encodedTag = {};
                        byte[] tagKey = {-112, -26};
                        int i = 0;
                        int k = 0;
                        while (i < 17) {
                            if (k >= 2) {
                                k = 0;
                            }
                            encodedTag[i] ^= tagKey[k];
                            i++;
                            k++;
                        }
                        String tag = new String(encodedTag, StandardCharsets.UTF_8);
                        byte[] encodedMsg = {};
                        byte[] msgKey = {-104, -8};
                        int j = 0;
                        int m = 0;
                        while (j < 25) {
                            if (m >= 2) {
                                m = 0;
                            }
                            encodedMsg[j] ^= msgKey[m];
                            j++;
                            m++;
                        }
                        LogHelper.logIfEnabled(tag, new String(encodedMsg, StandardCharsets.UTF_8) + state, true);
                        break;
                    }

                    // Remove data inside the lock, then process it outside
                    if (!queue.isEmpty()) {
                        // Taken from the head, so clips play in the order add() received them.
                        dataToPlay = queue.remove(0);
                    }
                }

                // --- Play the data (Outside lock for performance) ---
                XorCodec decoder = ChatUtils.decoderC;
                LogHelper.logIfEnabled(TAG, decoder.decode(new byte[]{}, new byte[]{}) + state, true);
                // The state can change between releasing the lock and here; continue returns to
                // the outer while, which then exits.
                if (state != 1) continue; // Exit check before complex local block

                final String currentData = dataToPlay;

                // Initialize player only when we know there is data and state is 1
                MediaPlayer tempPlayer = mediaPlayer;

                try {
                    if (tempPlayer == null) {
                        tempPlayer = new MediaPlayer();
                        mediaPlayer = tempPlayer;
                    }

                    // Set listeners for this clip
                    tempPlayer.setOnCompletionListener(new AudioCompletionListener(AICallAudioPlayer.this, currentData));
                    tempPlayer.setOnErrorListener(new AudioErrorListener(AICallAudioPlayer.this, currentData));
                    // Starting playback is left to the prepared listener, which receives this
                    // player instance.
                    tempPlayer.setOnPreparedListener(new AudioPreparedListener(AICallAudioPlayer.this, tempPlayer));

                    // Play the audio
                    tempPlayer.reset();
                    LogHelper.logIfEnabled(TAG, decoder.decode(new byte[]{}, new byte[]{}), true);

                    // setDataSource(String) accepts a file path or URL for MediaPlayer.
                    tempPlayer.setDataSource(currentData);
                    tempPlayer.setLooping(false);
                    tempPlayer.prepareAsync();
                    // Set before the loop comes back round, so the thread waits instead of taking
                    // the next entry while this clip prepares or plays.
                    setPaused(true); // Go into wait state (state is still 1, but stops looping)

                    // Posted after prepareAsync is requested, not once audio is audible.
                    handler.post(() -> {
                        for (int i = 0; i < listeners.size(); i++)
                            listeners.get(i).onStart(currentData);
                    });

                    LogHelper.logIfEnabled(TAG, decoder.decode(new byte[]{}, new byte[]{}), true);

                } catch (Exception e) {
                    // Any failure in reset, setDataSource or prepareAsync releases the player and
                    // clears the field so the next clip starts from a new instance.
                    String stackTrace = Log.getStackTraceString(e);
                    if (DebugFlags.enabled) {
                        LogHelper.formatMessage(TAG);
                    }
                    FileLogger.e(TAG, stackTrace);
                    if (tempPlayer != null) {
                        tempPlayer.release();
                    }
                    mediaPlayer = null;

                    // Report the error on the main thread and let the loop take the next clip
                    handler.post(() -> {
                        for (int i = 0; i < listeners.size(); i++)
                            listeners.get(i).onEvent(-1, currentData);
                    });
                    // Unpausing lets the loop continue with the next queued entry instead of
                    // stalling on a failed clip.
                    setPaused(false);
                }
            }
        }
    }

    /**
     * Queues a path and, on first use, starts the playback thread. Example: empty queue with state
     * 0 sets state to 1 and starts a thread; a later add while a clip is playing only appends,
     * because paused keeps the loop waiting.
     */
    @Override
    public void add(String path) {
        byte[] encoded = {};
        byte[] key = {44, 93};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        LogHelper.logIfEnabled(TAG, new String(encoded, StandardCharsets.UTF_8), true);
        synchronized (lock) {
            queue.add(path);
            // startPlaybackThread sets the state to 1 while this lock is held, so a second add()
            // sees 1 and never starts a second thread.
            if (state == 0) { // Start the playback thread if it's idle
                startPlaybackThread();
            }
            lock.notifyAll();  // Notify the playback thread
        }
    }

    @Override
    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    /**
     * The state is set before notifyAll so the woken thread sees -1 and leaves; the player is
     * released on the calling thread.
     */
    @Override
    public void onDestroy() {
        // Stop the playback thread and release resources
        state = -1;  // Signal to exit the thread loop
        synchronized (lock) {
            lock.notifyAll(); // Wake up the thread if it's waiting
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Keeps the view's context for audio routing
    public boolean attachView(@NonNull View lcl, GiftCallController host) {
        // Only the view's context is kept; the method returns true in every case.
        mContext = lcl.getContext();
        return true;
    }

    /**
     * Acts only while the player is playing: it stops it, unpauses the loop so the next queued
     * clip can start, and posts a main-thread callback; false is returned on every path.
     */
    @Override
    public boolean stopPlayback() {
        if (mediaPlayer == null) return false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            setPaused(false);
            handler.post(new c_2(this, 14)); // onStop listener
        }
        return false;
    }

    /**
     * Flipped on every toggleSpeakerphone call, even when no context is attached.
     */
    public boolean speakerOn = false;

    /**
     * The returned value equals the speakerphone setting just applied. Example: first call turns
     * the flag to true, switches the speaker off and returns false; the second turns it to false,
     * sets MODE_IN_COMMUNICATION, switches the speaker on and returns true.
     */
    @Override
    public boolean toggleSpeakerphone() {
        speakerOn = !speakerOn;
        // Without a context from attachView only the flag changes.
        if (mContext != null) {
            if (speakerOn) {
                byte[] encoded = {};
                byte[] key = {28, 90};
                int i = 0;
                int k = 0;
                while (i < 5) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                    i++;
                    k++;
                }
                AudioManager audioManager = (AudioManager) mContext.getSystemService(new String(encoded, StandardCharsets.UTF_8));
                audioManager.setSpeakerphoneOn(false);

            } else {
                byte[] encoded = {};
                byte[] key = {-77, 82};
                int i = 0;
                int k = 0;
                while (i < 5) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= key[k];
                    i++;
                    k++;
                }
                AudioManager audioManager = (AudioManager) mContext.getSystemService(new String(encoded, StandardCharsets.UTF_8));
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
            }
        }
        return !speakerOn;
    }

    /**
     * Called from add() with the lock held; state becomes 1 before the thread starts, so its
     * while(state == 1) loop runs from the first check.
     */
    public final void startPlaybackThread() {
        state = 1;

        Runnable runnable  = new PlaybackRunnable();
        byte[] encoded = {};
        byte[] key = {70, -27};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Thread thread = new Thread(runnable, new String(encoded, StandardCharsets.UTF_8));
        thread.start();
    }


    /**
     * Sets the paused state of the player.
     * If not paused, the playback loop is notified to continue.
     */
    public final void setPaused(boolean paused) {
        // Only unpausing notifies, because only that can let the waiting loop proceed; setting
        // paused needs no wake-up.
        synchronized (lock) {
            this.paused = paused;
            if (!paused) {
                lock.notifyAll();
            }
        }
    }

    /**
     * Each lifecycle callback hands this player to ChatCallLifecycleObserver for the matching
     * event.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ChatCallLifecycleObserver.onPause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ChatCallLifecycleObserver.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        ChatCallLifecycleObserver.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        ChatCallLifecycleObserver.onStop(this);
    }
}
