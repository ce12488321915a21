// Stand-in for the app's multimedia library (com.app.appmultilibrary), whose native SoundTouch
// build no registry serves: changes the tempo and pitch of 16-bit mono PCM, in chunks or a whole
// WAV file, by overlap-add stretching and resampling in Java.
package com.app.appmultilibrary.audio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class APPSoundTouch {

    private static volatile boolean initialized;

    private float tempo = 1.0f;
    private float pitchSemiTones;
    private boolean speech;
    private int sampleRate = 44100;
    private int channels = 1;

    /** Loads the library; here there is nothing native to load, so it only marks it loaded. */
    public static void init() {
        initialized = true;
    }

    public static APPSoundTouch createInstance() {
        init();
        return new APPSoundTouch();
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitch(float semiTones) {
        this.pitchSemiTones = semiTones;
    }

    /** Speech uses shorter frames, which keep voices clearer than the music setting. */
    public void setSpeech(boolean speech) {
        this.speech = speech;
    }

    private int window() {
        return speech ? sampleRate / 50 : sampleRate / 25;
    }

    /** Processes size bytes of PCM; a flush with no data returns what is left, which is nothing. */
    public byte[] processData(byte[] data, int size, boolean flush) {
        if (data == null || size <= 0) {
            return new byte[0];
        }
        short[] samples = PcmStretch.toShorts(data, 0, Math.min(size, data.length) & ~1);
        return PcmStretch.toBytes(PcmStretch.process(samples, channels, tempo, 1.0f, pitchSemiTones, window()));
    }

    /** Processes a WAV (or raw PCM) file into a WAV file; returns 0, or -1 when it fails. */
    public int processFile(String inputPath, String outputPath) {
        try {
            byte[] input = readAll(new File(inputPath));
            int offset = 0;
            if (input.length >= 44 && input[0] == 'R' && input[1] == 'I' && input[2] == 'F' && input[3] == 'F') {
                channels = (input[22] & 0xff) | ((input[23] & 0xff) << 8);
                sampleRate = (input[24] & 0xff) | ((input[25] & 0xff) << 8) | ((input[26] & 0xff) << 16) | ((input[27] & 0xff) << 24);
                offset = 44;
            }
            short[] samples = PcmStretch.toShorts(input, offset, (input.length - offset) & ~1);
            byte[] output = PcmStretch.toBytes(PcmStretch.process(samples, channels, tempo, 1.0f, pitchSemiTones, window()));
            long handle = APPVoiceChanger.createWavFile(outputPath, sampleRate, channels, 2);
            if (handle == 0) {
                return -1;
            }
            APPVoiceChanger.writeBufferToWavFile(handle, java.nio.ByteBuffer.wrap(output), 0, output.length);
            APPVoiceChanger.closeWavFile(handle);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                out.write(chunk, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
