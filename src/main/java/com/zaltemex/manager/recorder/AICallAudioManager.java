/*
 * Captures microphone audio and writes it into WAV segment files, each handed to an HTTP request
 * when it closes. startRecording builds a RecorderState around a 44100 Hz mono 16-bit AudioRecord,
 * starts it, and launches AudioRecordLoop, which reads buffers and calls writeAudioData under the
 * class lock. writeAudioData opens a file on the first buffer of a segment, appends each buffer,
 * and closes the file and enqueues a request once 15 seconds have passed or recordState is 2.
 * setState stores recordState and forwards it to the host's timer, and onDestroy stops the
 * recorder and closes any open segment.
 */
package com.zaltemex.manager.recorder;

import android.media.AudioRecord;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.exoplayer.analytics.k_2;

import app.session.ApiClient;
import app.gift.call.GiftCallController;
import app.chatcall.ui.CallActions;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.connection.FileLogger;
import app.aimode.model.JoinedListRequest;
import chat.call.ChatCallLifecycleObserver;
import storage.StorageUtils;

import com.zaltemex.fragment.AICallChatFragment;
import com.app.appmultilibrary.audio.APPVoiceChanger;
import com.beldetia.common.http.HttpManager;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Audio recorder manager
 *
 */

@SuppressWarnings("ALL")
public class AICallAudioManager implements IAICallAudioManager, RecorderState.DataListener {
    /**
     * Log tag, decoded once by XOR-ing each byte with the two key bytes in rotation.
     */
    public static final String TAG;

    static {
        byte[] encoded = {};
        byte[] key = {-46, -52};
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

    /**
     * Replaced by each startRecording call and set to null by onDestroy.
     */
    public RecorderState recorder;
    /**
     * Receives every state change through showTimer.
     */
    public GiftCallController host;
    public CallActions chatData;

    /**
     * True from opening a segment until it is closed; false makes the next buffer open a new file.
     */
    public boolean fileOpen  = false;
    /**
     * -1 means no segment file is open; when createWavFile returns -1, that segment's buffers are
     * not written.
     */
    public long wavHandle = -1;
    /**
     * Wall-clock milliseconds at which the current segment opened, compared against each buffer's
     * time.
     */
    public long segmentStartTime = 0;
    public String currentPath = "";

    /**
     * 3 marks a segment handed off; buffers are ignored until setState is called with 1 or 2.
     */
    public int recordState = 0;     // audio is written to the file while this is 1 or 2

    /**
     * The host must be an AICallChatFragment or the cast throws ClassCastException; it supplies
     * the presenter kept in chatData.
     */
    public boolean startRecording(@NonNull View lcl, GiftCallController host)
    {
        this.host = host;
        this.chatData = ((AICallChatFragment) host).presenter;

        RecorderState created = new RecorderState();
        recorder = created;
        if (created.isUnavailable())
        {
            // A fresh RecorderState has no AudioRecord, so it is always built here with the
            // minimum buffer size; AudioRecordLoop reads that many bytes per pass.
            created.buffer = ByteBuffer.allocateDirect(created.bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2));
            created.audioRecord = new AudioRecord(1, 44100, 16, 2, created.bufferSize);
        }
        // Set before the recorder starts so writeAudioData accepts buffers from the first read.
        setState(1);

        RecorderState state = recorder;
        int errorCode;
        // Error codes: -2 no recorder or no usable buffer size, -10 AudioRecord not initialized,
        // -11 startRecording threw. A recorder already in the recording state (3) starts no second
        // loop.
        if (state.isUnavailable())
        {
            errorCode = -2;
        }
        else if (1 != state.audioRecord.getState())
        {
            errorCode = -10;
        }
        else
        {
            errorCode = 0;
            if (3 != state.audioRecord.getRecordingState())
            {
                try {
                    state.audioRecord.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = -11;
                }
                if (errorCode == 0)
                {
                    state.listener = this;
                    if (!TextUtils.isEmpty(""))
                    {
                        state.wavFileHandle = APPVoiceChanger.createWavFile("", 44100, 1, 2);
                    }
                    new Thread(new AudioRecordLoop(state)).start();
                }
            }
        }

        // Any nonzero code is only logged; the method returns true in all cases.
        if( 0 != errorCode )
        {
            byte[] encodedMsg = {};
            byte[] key = {-71, -32};
            int i = 0;
            int k = 0;
            while (i < 38) {
                if (k >= 2) {
                    k = 0;
                }
                encodedMsg[i] ^= key[k];
                i++;
                k++;
            }
            FileLogger.logEvent(TAG, new String(encodedMsg, StandardCharsets.UTF_8));
        }
        return true;
    }

    /**
     * Called from the recording thread with the class lock held; buffers are ignored while
     * recordState is 0 or above 2.
     */
    public final void writeAudioData(ByteBuffer buf, int length)
    {
        if (0 == recordState || recordState > 2 ) return;

        long currentTime = System.currentTimeMillis();
        // Opens a new segment file named from the storage directory and the current timestamp.
        if (!fileOpen)
        {
            long timestamp = currentTime;
            segmentStartTime = timestamp;

            byte[] encodedPrefix = {};
            XorCodec decoder = ChatUtils.decoderC;
            String sPath = StorageUtils.resolvePath(decoder.decode(encodedPrefix,  new byte[]{}), true, false)
                    + decoder.decode(new byte[]{}, new byte[]{})
                    + timestamp + decoder.decode(new byte[]{}, new byte[]{});

            currentPath = sPath;

            long handle;
            if (!TextUtils.isEmpty(sPath))
            {
                handle = APPVoiceChanger.createWavFile(sPath, 44100, 1, 2);
            }
            else
            {
                handle = -1;
            }
            wavHandle = handle;
            if (handle != -1)
            {
                APPVoiceChanger.writeBufferToWavFile(handle, buf, 0, length);
            }

            fileOpen = true;
            // Forces the state to 1 on every new segment, so a 2 only closes a segment already
            // open: with recordState 2 and no file open, this sets 1 and the close check below
            // does not fire.
            setState(1);
        }

        if (wavHandle != -1)
        {
            APPVoiceChanger.writeBufferToWavFile(wavHandle, buf, 0, length);

            // Each segment is closed and uploaded after 15 seconds or on state 2
            if (currentTime - segmentStartTime > 15000 || 2 == recordState)
            {
                // Example: a segment opened at 10000 ms closes with a buffer at 25001 ms (15001 >
                // 15000) but not with one at exactly 25000 ms.
                fileOpen = false;
                segmentStartTime = currentTime;

                if (wavHandle != -1)
                {
                    APPVoiceChanger.closeWavFile(wavHandle);
                    wavHandle = -1;
                }
                // State 3 stops further writes until the state is set back to 1 or 2.
                setState(3);
                String pathToSend = currentPath;

                ArrayList<String> layerList = new ArrayList<>();
                byte[] layerBytes = {};
                byte[] keyBytes = {-14, -48};
                int i = 0;
                int k = 0;
                while (i < 3) {
                    if (k >= 2) {
                        k = 0;
                    }
                    layerBytes[i] ^= keyBytes[k];
                    i++;
                    k++;
                }
                layerList.add(new String(layerBytes, StandardCharsets.UTF_8));

                byte[] exportBytes = {};
                byte[] exportKey = {-101, 112};
                int j = 0;
                int m = 0;
                while (j < 7) {
                    if (m >= 2) {
                        m = 0;
                    }
                    exportBytes[j] ^= exportKey[m];
                    j++;
                    m++;
                }
                String exportType = new String(exportBytes, StandardCharsets.UTF_8);

                // Pass the List to the request
                ApiClient.BaseRequest request = new JoinedListRequest(
                        layerList,
                        exportType
                );
                // The callback receives this manager and the closed file's path; currentPath is
                // cleared right after enqueueing.
                request.callback = new k_2( this, pathToSend, 1 );
                HttpManager.getInstance().enqueue(request);
                currentPath = "";
            }
        }
    }

    /**
     * Locks on the class, the same monitor the recording thread holds around writeAudioData, so a
     * state change never lands in the middle of a buffer; showTimer may therefore be called from
     * the recording thread.
     */
    @Override
    public void setState(int state) {
        synchronized (AICallAudioManager.class)
        {
            recordState = state;
            GiftCallController currentHost = host;
            if (currentHost != null) currentHost.showTimer(state);

            byte[] encodedMsg = {};
            byte[] key = {94, 16};
            int length = encodedMsg.length;
            int keyLength = key.length;
            int k = 0;
            int i = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encodedMsg[i] ^= key[k];
                i++;
                k++;
            }
            FileLogger.logEvent(TAG, new String(encodedMsg, StandardCharsets.UTF_8) + state);

            byte[] encodedExtra = {};
            byte[] extraKey = {38, -61};
            int extraLength = encodedExtra.length;
            int extraKeyLength = extraKey.length;
            int j = 0;
            int m = 0;
            while (j < extraLength) {
                if (m >= extraKeyLength) {
                    m = 0;
                }
                encodedExtra[j] ^= extraKey[m];
                j++;
                m++;
            }
            new String(encodedExtra, StandardCharsets.UTF_8);
        }
    }

    /**
     * Stopping the AudioRecord makes the loop's recording-state check fail, and the 500 ms sleep
     * lets a read in progress return before the recorder's file is closed and the recorder
     * released; clearing the listener is a second exit condition for the loop.
     */
    @Override
    public void onDestroy() {
        RecorderState state = recorder;
        if (state != null) {
            if (!state.isUnavailable()) {
                try {
                    state.audioRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long handle = state.wavFileHandle;
                if (0L != handle) {
                    APPVoiceChanger.closeWavFile(handle);
                    state.wavFileHandle = 0L;
                }
                state.listener = null;
            }
            AudioRecord audioRecord = state.audioRecord;
            if (audioRecord != null) {
                audioRecord.release();
                state.audioRecord = null;
            }
            state.buffer = null;
            state.listener = null;
            recorder = null;
        }
        synchronized (AICallAudioManager.class)
        {
            // A segment still open is closed without a request being enqueued, and its path is
            // dropped.
            if (wavHandle != -1)
            {
                APPVoiceChanger.closeWavFile(wavHandle);
                wavHandle = -1;
                currentPath = "";
            }
        }
    }

    /**
     * Each lifecycle callback hands this manager to ChatCallLifecycleObserver for the matching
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
