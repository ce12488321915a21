/*
 * Captures microphone PCM on its own thread and hands each read to frame listeners as an audio
 * frame. onStart launches a priority thread running recordTask. That task builds an AudioRecord
 * from the constructor's sample rate and channel config at the minimum buffer size, then loops
 * while isWorking(). While suspended it emits one empty marker frame per pause and sleeps;
 * otherwise it copies each read into a new array on a shared PacketFrame. On exit it stops and
 * releases the recorder, and failures reach mInfoListener through onError.
 */
package com.obleno.recordlib.service.model.processor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.media.frame.PacketFrame;
import app.util3.PriorityThread;
import app.connection.FileLogger;

/**
 * Of the two MediaRecorder listener methods, only onError does work; onInfo is empty.
 */
public class AudioCaptureProcessor extends FrameProcessor implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {
    public static final String TAG = AudioCaptureProcessor.class.getSimpleName();

    public Thread recordThread;
    /**
     * audioFormat is fixed at 16-bit PCM, so each sample of each channel takes two bytes of a
     * read. The rate and channel mask come from the constructor and go unchanged to AudioRecord.
     */
    public int sampleRate, channelConfig, audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public AudioRecord audioRecord;
    public int bufferSize;
    /**
     * One frame object is reused for every notification, including the pause marker, so a listener
     * that keeps it sees its fields change on the next read.
     */
    public PacketFrame frame;

    public AudioCaptureProcessor(int channelConfig, int sampleRate) {
        super(5);
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        frame = new PacketFrame();
    }

    @Override
    public void onStart() {
        byte[] nameData = new byte[]{};
        byte[] nameKey = {(byte)0x76, (byte)0xa6};
        for (int i = 0; i < nameData.length; i++) {
            nameData[i] = (byte)(nameKey[i % nameKey.length] ^ nameData[i]);
        }
        PriorityThread thread = new PriorityThread(recordTask, new String(nameData, StandardCharsets.UTF_8));
        recordThread = thread;
        thread.configurePriority(0);
        recordThread.start();
        super.onStart();
    }

    @Override
    public void processorStop() {
        super.processorStop();
    }

    public long startTime = 0;

    /**
     * Runs on recordThread. The recorder is created here rather than in the constructor, with
     * bufferSize taken from AudioRecord.getMinBufferSize for the configured rate, channels and
     * format.
     */
    public Runnable recordTask = () -> {
                try {
                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                    bufferSize = minBufferSize;
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
                    // State 0 is AudioRecord.STATE_UNINITIALIZED; in that case recording is not
                    // started, a log entry is written and event 400 is posted.
                    if (audioRecord.getState() == 0) {
                        byte[] logData = new byte[]{};
                        byte[] logKey = {(byte) 0x57, (byte) 0xb0};
                        for (int i4 = 0; i4 < 27; i4++) {
                            logData[i4] = (byte) (logKey[i4 % logKey.length] ^ logData[i4]);
                        }

                        FileLogger.logEvent(TAG, new String(logData, StandardCharsets.UTF_8));
                        byte[] eventData = new byte[]{};
                        byte[] eventKey = {(byte) 0x26, (byte) 0x56};
                        for (int i5 = 0; i5 < 27; i5++) {
                            eventData[i5] = (byte) (eventKey[i5 % eventKey.length] ^ eventData[i5]);
                        }
                        AppManager.postEvent(400, 1, new String(eventData, StandardCharsets.UTF_8));
                    } else {
                        audioRecord.startRecording();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    AudioCaptureProcessor.this.onError(null, 3, 0);
                }
                if (audioRecord == null) {

                } else {
                    startTime = System.nanoTime();
                    // The local bufferSize sizes readBuffer once, while each read still asks for
                    // the field's value.
                    int bufferSize = AudioCaptureProcessor.this.bufferSize, writeCount = 0;
                    byte[] readBuffer = new byte[bufferSize];
                    while (isWorking()) {
                        // The read comes before the pause check, so microphone data keeps being
                        // drained and discarded while suspended.
                        int read = audioRecord.read(readBuffer, 0, AudioCaptureProcessor.this.bufferSize);

                        if (isSuspending()) {
                            // announce the pause once with an empty frame
                            if (writeCount < 1) {
                                // The marker carries null data, size 0 and timestamp -1, which
                                // tell listeners it holds no audio.
                                frame.setData((byte[]) null);
                                frame.size = 0;
                                frame.timestamp = -1;
                                notifyFrameListeners(frame);
                                byte[] pauseData = new byte[]{};
                                byte[] pauseKey = {(byte) 0x4f, (byte) 0x50};
                                for (int i10 = 0; i10 < pauseData.length; i10++) {
                                    pauseData[i10] = (byte) (pauseKey[i10 % pauseKey.length] ^ pauseData[i10]);
                                }
                                new String(pauseData, StandardCharsets.UTF_8);
                                byte[] noteData = new byte[]{};
                                byte[] noteKey = {(byte) 0xfc, (byte) 0x26};
                                for (int i11 = 0; i11 < noteData.length; i11++) {
                                    noteData[i11] = (byte) (noteKey[i11 % noteKey.length] ^ noteData[i11]);
                                }
                                new String(noteData, StandardCharsets.UTF_8);
                                // Setting writeCount to 1 stops further markers during this pause;
                                // the reset to 0 after a normal read lets the next pause send its
                                // own.
                                writeCount = 1;
                            }

                            try {
                                // The 80 ms sleep keeps the paused loop from spinning. An
                                // interrupt is only printed, and the loop goes on until
                                // isWorking() is false.
                                Thread.sleep(80);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {

                            long captureStart = startTime;
                            // Negative results are AudioRecord error codes and are dropped; a
                            // zero-byte read still yields a frame with size 0.
                            if (read >= 0) {
                                // A fresh array of exactly read bytes is handed out, so listeners
                                // that keep frame.data are not overwritten by the next read into
                                // readBuffer.
                                byte[] chunk = new byte[read];
                                //copy into new array
                                System.arraycopy(readBuffer, 0, chunk, 0, read);
                                frame.data = chunk;
                                frame.size = read;
                                // The timestamp is taken after read returns, so it marks when the
                                // chunk was delivered.
                                frame.timestamp = System.nanoTime();

                                Frame audioFrame = frame;
                                audioFrame.streamType = Frame.StreamType.AUDIO;
                                notifyFrameListeners(audioFrame);

                            }
                            writeCount = 0;
                        }
                    }
                    // Reached once isWorking() turns false. The finally clears audioRecord, so a
                    // later run begins with no recorder left over.
                    try {
                        audioRecord.stop();
                        audioRecord.release();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        AudioCaptureProcessor.this.onError(null, 3, 0);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        AudioCaptureProcessor.this.onError(null, 3, 0);
                    } finally {
                        audioRecord = null;
                    }

                }
            };
    @Override
    public void onInfo(MediaRecorder mediaRecorder, int i, int i2) {

    }

    /**
     * Maps code 100 to error 2 and any other code to 3. For example, the capture thread's
     * onError(null, 3, 0) reaches the listener as onError(3, "").
     */
    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i2) {
        int errorID;
        if (i == 100) {
            errorID = 2;
         } else {
            errorID = 3;
        }
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        Processor.InfoListener infoListener = AudioCaptureProcessor.this.mInfoListener;
        if (infoListener != null) {
            infoListener.onError(errorID, "");
        }
    }
}
