package com.zaltemex.manager.recorder;

import android.media.AudioRecord;

import com.app.appmultilibrary.audio.APPVoiceChanger;

public class AudioRecordLoop implements Runnable {
    public final RecorderState state;

    public AudioRecordLoop(RecorderState state) {
        this.state = state;
    }

    @Override
    public void run() {
        RecorderState call = state;
        RecorderState.DataListener listener = call.listener;
        int status;
        do {
            // Cycle continues only if BOTH the audio hardware state AND the recording engine state are active.
            AudioRecord audioRecord = call.audioRecord;
            if (audioRecord == null || (1 != audioRecord.getState() || 3 != audioRecord.getRecordingState())) {
                return;
            }

            // Cycle continues only if there is a listener ready to receive the data.
            listener = call.listener;
            if (listener == null) {
                return;
            }

            // reuse the buffer to preserve heap
            call.buffer.clear();

            // Blocking call to read audio data into the pre-allocated buffer
            int numBytes = audioRecord.read(call.buffer, call.buffer.capacity());

            status = 0;
            if (numBytes < 0) {
                // A read error ends the loop
                status = numBytes - 1000;
            } else if (numBytes != 0) {
                // Write the audio data to the WAV file
                if (0 != call.wavFileHandle) {
                    APPVoiceChanger.writeBufferToWavFile(call.wavFileHandle, call.buffer, 0, numBytes);
                }

                // Send the audio data to the manager
                AICallAudioManager manager = (AICallAudioManager) listener;
                synchronized (AICallAudioManager.class) {
                    manager.writeAudioData(call.buffer, numBytes);
                }
            }
        } while (status == 0);
    }
}
