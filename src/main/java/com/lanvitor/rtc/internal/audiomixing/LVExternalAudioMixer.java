/*
 * Buffers PCM bytes pushed in from outside in a fixed-size ring buffer and feeds them to the
 * native bridge from a dedicated high-priority thread. startExternalAudioMixing records the rate
 * and channel count, sets up the native mixing cache with this object and starts the thread.
 * Producers then call SendAudioBufferList while the thread keeps pulling fixed-size chunks through
 * GetAudioFrameWithInfo and hands each one, with the current volume, to
 * cacheExternalAudioMixingData. Both sides share the buffer and its two counters under one lock.
 * stopAudioMixing interrupts and joins the thread, which stops native mixing as it exits; the
 * path-based, pause and seek operations return 0 and do nothing.
 */
package com.lanvitor.rtc.internal.audiomixing;

import android.content.Context;
import android.net.Uri;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.StandardCharsets;

public class LVExternalAudioMixer implements IAudioDecoder {

    /**
     * Used as the tag for every Logging.log call in this class.
     */
    private static final String TAG = xorDecode(
            new byte[]{52, 60, 57, 31, 28, 3, 23, 46, 29, 9, 23, 14, 29, 24},
            new byte[]{120, 106});
    private LVJNIBridge jniBridge;
    /**
     * Together with isReleased, decides whether a start is refused and whether a stop does
     * nothing.
     */
    private volatile Thread decodeThread;
    /**
     * Pause bits: the decode thread blocks while any of the low eight bits is set. pause sets the
     * low four and resume clears them, both while holding resumeNotifier.
     */
    private volatile int isPaused = 0;
    private final Object resumeNotifier = new Object();
    private final Object lock = new Object();
    /**
     * True until startDecodeInThread runs, and true again from the moment stopAudioMixing begins;
     * externalAudioMixingIsRunning returns its negation.
     */
    private volatile boolean isReleased = true;
    private byte[] _audioBuffer = null;
    /**
     * _writeIndex and _readIndex are running byte totals that never decrease. Each one's position
     * in _audioBuffer is the total modulo _loop_buffer_size, and their difference is the number of
     * unread bytes.
     */
    private int _writeIndex = 0;
    private int _readIndex = 0;
    private final int _loop_buffer_size = 176400;
    /**
     * Passed with every chunk, so a change applies from the next chunk onward.
     */
    private int _volume = 80;
    /**
     * The decode thread derives its chunk size from this value, so it is assigned before the
     * thread starts.
     */
    private int _inputSampleRate = 0;
    private int _inputChannels = 0;

    public LVExternalAudioMixer(Context context, LVJNIBridge jniBridge) {
        this.jniBridge = jniBridge;
        // The ring buffer is allocated once and reused across start and stop; the context is not
        // kept.
        _audioBuffer = new byte[_loop_buffer_size];
    }

    // Strings are stored XOR-masked with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // Decodes in place, which alters the passed array; every caller here passes a fresh
            // literal.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The flag change is made under resumeNotifier so it is ordered with the decode thread's
     * check-and-wait.
     */
    private void pause() {
        synchronized (resumeNotifier) {
            isPaused |= 0x0F; //将第一位至第四位置为 1
        }
    }

    private void releaseInternal() {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(
                new byte[]{-43, 113, -53, 113, -58, 103, -62, 93, -55, 96, -62, 102, -55, 117, -53},
                new byte[]{-89, 20}));
        // Clears every pause bit so that a later decode thread does not start out blocked.
        isPaused = 0;
        // Runs on the decode thread after its loop ends, so native mixing stops only after the
        // last chunk has been cached.
        jniBridge.stopAudioMixing();
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(
                new byte[]{54, 60, 40, 60, 37, 42, 33, 16, 42, 45, 33, 43, 42, 56, 40, 121, 32, 54, 42, 60, 106},
                new byte[]{68, 89}));
    }

    private void resume() {
        synchronized (resumeNotifier) {
            isPaused &= 0xF0;  //将第一位至第四位置为 0b0000
            // Wakes the waiting decode thread, which rechecks the bits before it continues.
            resumeNotifier.notifyAll();
        }
    }

    private void startDecodeInThread() {
        String threadName = xorDecode(
                new byte[]{34, -90, 7, -70, 12, -105, 6, -80, 12, -73, 6, -121, 11, -95, 6, -78, 7},
                new byte[]{99, -45});
        decodeThread = new Thread(threadName) {
            @Override
            public void run() {
                super.run();
                //设置线程优先级为高优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (!isInterrupted()) {
                    synchronized (resumeNotifier) {
                        //第一位至第四位值为1，都要等待
                        while ((isPaused & 0xFF) != 0) {
                            try {
                                resumeNotifier.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                isPaused = 0;
                                interrupt();
                            }
                        }
                    }
                    if (isInterrupted()) {
                        break;
                    }
                    try {
                        // Example: 48000 Hz gives 48000/100*2 = 960 bytes per pass; with integer
                        // division, 44100 Hz gives 441*2 = 882.
                        int dataLength = _inputSampleRate / 100 * 2; // 10ms of 16-bit samples
                        byte[] audioData = new byte[dataLength];
                        // The result is ignored. When fewer than dataLength bytes are buffered,
                        // the fresh array stays all zero and that silence is what gets cached.
                        GetAudioFrameWithInfo(audioData, dataLength);
                        jniBridge.cacheExternalAudioMixingData(audioData, _volume);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logging.e(xorDecode(
                                new byte[]{-101, -48, -106, -13, -77, -17, -72, -62, -78, -27, -72, -30, -78, -12},
                                new byte[]{-41, -122}), e.getMessage());
                    }
                }
                try {
                    releaseInternal();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logging.e(xorDecode(
                            new byte[]{-45, 17, -34, 50, -5, 46, -16, 3, -6, 36, -16, 35, -6, 53},
                            new byte[]{-97, 71}), e.getMessage());
                }
            }
        };
        isReleased = false;
        decodeThread.start();
    }

    public boolean GetAudioFrameWithInfo(byte[] audio, int length) {
        synchronized (lock) {
            // Returns false unless at least length bytes are unread. Example: write 1000, read 0,
            // length 960 gives 0 > 40, false, so the copy proceeds; then read 960 gives 960 > 40,
            // so it returns false.
            if (_readIndex > _writeIndex - length) {
                return false;
            }
            int readIndex = _readIndex % _loop_buffer_size;
            int _size = _loop_buffer_size;
            // Wrap example: position 176000 and length 960 give toEnd 400, so 400 bytes come from
            // the end and 560 from the start.
            if (readIndex + length > _size) {
                int toEnd = _size - readIndex;
                System.arraycopy(_audioBuffer, readIndex, audio, 0, toEnd);
                System.arraycopy(_audioBuffer, 0, audio, toEnd, length - toEnd);
            } else {
                System.arraycopy(_audioBuffer, readIndex, audio, 0, length);
            }
            _readIndex += length;
        }
        return true;
    }

    /**
     * Copies audio_size bytes at the write position and splits them at the array end. Example:
     * position 176000 with 1000 bytes puts 400 at the end and 600 at the start, and _writeIndex
     * grows by 1000.
     */
    public void SendAudioBufferList(byte[] audio_buffer, int audio_size) {
        synchronized (lock) {
            int writeIndex = _writeIndex % _loop_buffer_size;
            int _size = _loop_buffer_size;
            if (writeIndex + audio_size > _size) {  //写到末尾位置
                int startPos = _size - writeIndex;
                System.arraycopy(audio_buffer, 0, _audioBuffer, writeIndex, startPos);
                System.arraycopy(audio_buffer, startPos, _audioBuffer, 0, audio_size - startPos);
            } else {
                System.arraycopy(audio_buffer, 0, _audioBuffer, writeIndex, audio_size);
            }
            _writeIndex += audio_size;
        }
    }

    @Override
    public int startAudioMixing(String path, LVConstants.LVAudioMixingMode audioMixingMode, int loopbackCycleTimes) {
        return 0;
    }

    @Override
    public int startAudioMixing(Uri path, LVConstants.LVAudioMixingMode audioMixingMode, int loopbackCycleTimes) {
        return 0;
    }

    @Override
    public int startExternalAudioMixing(int channelNum, int sampleRate, LVConstants.LVAudioMixingMode audioMixingMode, IAudioFrameSource audioFrameSource) {
        // A second start while a thread is live is refused with -1.
        if (decodeThread != null && !isReleased) {
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(
                    new byte[]{-108, 75, -77, 65, -76, 75, -16, 90, -72, 92, -75, 79, -76, 14, -79, 66, -94, 75, -79,
                            74, -87, 14, -93, 90, -79, 92, -92, 75, -76, 2, -16, 93, -92, 65, -96, 14, -92, 70, -71,
                            93, -16, 72, -71, 92, -93, 90, -2},
                    new byte[]{-48, 46}));
            return -1;
        }
        try {
            _inputSampleRate = sampleRate;
            _inputChannels = channelNum;
            // Passes this mixer to the native cache; any nonzero result is reported as 1003, and
            // no thread is started.
            int res = jniBridge.initAudioMixingCache(this, channelNum, sampleRate, audioMixingMode.value());
            if (res != 0) {
                Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(
                        new byte[]{102, -54, 102, -48, 78, -47, 107, -51, 96, -23, 102, -36, 102, -54, 104, -25, 110,
                                -57, 103, -63, 47, -30, 110, -51, 99, -47, 125, -63, 33},
                        new byte[]{15, -92}));
                return 1003;
            }
            startDecodeInThread();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(
                    new byte[]{-65, -46, -83, -44, -72, -30, -87, -59, -93, -62, -87, -17, -94, -14, -92, -44, -87,
                            -57, -88, -122, -118, -57, -91, -54, -71, -44, -87, -120},
                    new byte[]{-52, -90}));
            return -1;
        }
    }

    @Override
    public int pauseAudioMixing() {
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(
                new byte[]{-94, 25, -66, 29, -112, 24, -75, 4, -66, 32, -72, 21, -72, 3, -74},
                new byte[]{-47, 109}));
        // Returns -1 when mixing was never started or is already fully stopped.
        if (decodeThread == null && isReleased) {
            return -1;
        }
        // Set before the interrupt, so the running status turns false at once.
        isReleased = true;
        if (decodeThread != null) {
            decodeThread.interrupt();
            try {
                // Waits up to five seconds; the reference is dropped even if the thread is still
                // running after that.
                decodeThread.join(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            decodeThread = null;
        }

        Logging.log(Logging.Severity.LS_INFO, TAG, xorDecode(
                new byte[]{-38, 50, -58, 54, -24, 51, -51, 47, -58, 11, -64, 62, -64, 40, -50, 102, -51, 41, -57, 35},
                new byte[]{-87, 70}));
        return 0;
    }

    public boolean externalAudioMixingIsRunning() {
        return !isReleased;
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        // Not range-checked; the value is passed to the bridge as given.
        this._volume = volume;
        return 0;
    }

    @Override
    public int getAudioMixingVolume() {
        return _volume;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return 0;
    }

    @Override
    public long getAudioMixingTotalLength() {
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int posMs) {
        return 0;
    }

    @Override
    public void setAudioMixingMode(LVConstants.LVAudioMixingMode audioMixingMode) {

    }
}
